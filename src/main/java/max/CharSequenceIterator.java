/*
 * Kotlin CharIterator over a CharSequence, reading characters from index 0 upward.
 */
package max;
import kotlin.collections.CharIterator;

public final class CharSequenceIterator extends CharIterator {

    public int index;
    public final CharSequence sequence;

    public CharSequenceIterator(CharSequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public char nextChar() {
        CharSequence charSequence = sequence;
        int i = index;
        index = i + 1;
        return charSequence.charAt(i);
    }

    @Override
    public boolean hasNext() {
        // The length is read on every call, so a sequence whose length changes during iteration
        // changes where the iteration stops.
        return index < sequence.length();
    }
}
