/*
 * A two-argument function that takes a character sequence and a start index and finds the first
 * position at or after that index holding any of the stored characters, optionally ignoring case.
 * It returns that position paired with a match length, or null when no character matches.
 */
package max;

import kotlin.jvm.internal.Lambda;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function2;

public final class CharIndexFinder extends Lambda implements Function2 {
    public final char[] chars;
    public final boolean ignoreCase;

    @Override
    public Object invoke(Object p0, Object p1) {
        final CharSequence receiver = (CharSequence) p0;
        final int startIndex = ((Number) p1).intValue();
        Intrinsics.checkNotNullParameter(receiver, "$receiver");
        final int index = StringsKt.indexOfAny(receiver, this.chars, startIndex, this.ignoreCase);
        Pair to = null;
        if (index >= 0) {
            final Integer value = index;
            // Each match covers exactly one character, so the length is always 1.
            final Integer value2 = 1;
            to = new Pair(value, value2);
        }
        return to;
    }

    public CharIndexFinder(final char[] chars, final boolean ignoreCase) {
        super(2);
        this.chars = chars;
        this.ignoreCase = ignoreCase;
    }
}
