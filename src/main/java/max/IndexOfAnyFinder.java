/*
 * Searches a character sequence, from a start index, for the first position where any term in a
 * list occurs, and returns that position with the matched term's length, or null. The generic
 * invoke unboxes its two arguments and calls the typed search. At each position the terms are
 * tried in list order, so the earliest position wins and, at one position, the first listed term
 * wins rather than the longest.
 */
package max;

import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Pair;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.IntProgression;
import kotlin.jvm.functions.Function2;

public final class IndexOfAnyFinder extends Lambda implements Function2 {
    public final boolean ignoreCase;
    public final List terms;

    public IndexOfAnyFinder(List list, boolean z) {
        super(2);
        this.terms = list;
        this.ignoreCase = z;
    }

    @Override
    public Object invoke(Object receiver, Object startIndex) {
        return this.invoke((CharSequence) receiver, ((Number) startIndex).intValue());
    }

    public final Pair invoke(CharSequence charSequence, int index) {
        Intrinsics.checkNotNullParameter(charSequence, "$receiver");
        Pair match = null;
        // Fast path: one case-sensitive term can use a plain indexOf scan instead of region
        // matching at every position.
        if (!this.ignoreCase && this.terms.size() == 1) {
            String term = (String) CollectionsKt.single(this.terms);
            int found = StringsKt.indexOf(charSequence, term, index, false);
            if (found >= 0) {
                match = new Pair<>(found, term);
            }
        } else {
            // Negative start indices are clamped to zero only on this path.
            if (index < 0) {
                index = 0;
            }
            // The range includes length(), so the end position is also tried, where only an empty
            // term can match; a start past the end gives an empty range and null.
            IntProgression range = new IntRange(index, charSequence.length());
            if (charSequence instanceof String) {
                int last = range.getLast();
                int step = range.getStep();
                if (step >= 0 ? index <= last : index >= last) {
                    stringSearch:
                    while (true) {
                        Iterator iterator = this.terms.iterator();
                        while (iterator.hasNext()) {
                            String term = (String) iterator.next();
                            // Example: terms ["a", "ab"] on "xab" from 0 fail at 0, then "a"
                            // matches at 1 before "ab" is tried, giving (1, 1).
                            if (StringsKt.regionMatches(term, 0, (String) charSequence, index, term.length(), this.ignoreCase)) {
                                match = new Pair<>(index, term);
                                break stringSearch;
                            }
                        }
                        if (index == last) {
                            break;
                        }
                        index += step;
                    }
                }
            } else {
                int last = range.getLast();
                int step = range.getStep();
                if (step >= 0 ? index <= last : index >= last) {
                    sequenceSearch:
                    while (true) {
                        Iterator iterator = this.terms.iterator();
                        while (iterator.hasNext()) {
                            String term = (String) iterator.next();
                            if (StringsKt.regionMatchesImpl(term, 0, charSequence, index, term.length(), this.ignoreCase)) {
                                match = new Pair<>(index, term);
                                break sequenceSearch;
                            }
                        }
                        if (index == last) {
                            break;
                        }
                        index += step;
                    }
                }
            }
        }

        // The returned pair holds the match position and the term's length, not the term itself.
        if (match != null) {
            Integer matchLength = ((String) match.getSecond()).length();
            return new Pair<>(match.getFirst(), matchLength);
        } else {
            return null;
        }
    }
}
