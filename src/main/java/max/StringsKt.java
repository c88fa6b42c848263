/*
 * Static CharSequence helpers: a lazy iterable over characters, the first character or null, and a
 * prefix of at most n characters. The iterable and prefix helpers handle the empty and
 * out-of-range cases without throwing, except for a negative count.
 */
package max;

import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;

public class StringsKt {

    public static final ElementIterable<Character>  charsAsSequence(final CharSequence $this$asSequence) {
        if ($this$asSequence instanceof String) {
            if (((CharSequence) $this$asSequence).length() == 0) {
                // Only an empty String takes this shortcut; an empty CharSequence of another type
                // goes on to the general iterable below.
                return java.util.Collections::emptyIterator;
            }
        }
        return (ElementIterable<Character>) new ElementIterable<Character>() {
            @Override // max.ElementIterable
            public Iterator<Character> iterator() {
                Intrinsics.checkParameterIsNotNull($this$asSequence, "$this$iterator");
                // Each iterator() call starts a fresh CharSequenceIterator, so the iterable can be
                // walked more than once.
                return new CharSequenceIterator($this$asSequence);
            }
        };
    }

    public static final Character firstCharOrNull(CharSequence $this$firstOrNull) {
        Intrinsics.checkParameterIsNotNull($this$firstOrNull, "$this$firstOrNull");
        if ($this$firstOrNull.length() == 0) {
            return null;
        }
        // Boxes the first char; an empty input returned null above instead of throwing.
        return Character.valueOf($this$firstOrNull.charAt(0));
    }

    public static final String takeChars(String $this$take, int n) {
        Intrinsics.checkParameterIsNotNull($this$take, "$this$take");
        if (!(n >= 0)) {
            throw new IllegalArgumentException(StringConcat.concat("Requested character count ", n, " is less than zero.").toString());
        }
        int endIndex = $this$take.length();
        // Clamps to the length, so takeChars("hello", 10) returns "hello" while takeChars("hello",
        // 2) returns "he"; n = 0 gives an empty string.
        if (n > endIndex) {
            n = endIndex;
        }
        String substring = $this$take.substring(0, n);
        Intrinsics.checkExpressionValueIsNotNull(substring, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
        return substring;
    }
}
