/*
 * Lazy iterator base in which subclasses supply elements one at a time through computeNext,
 * storing each in nextValue. hasNext sets the state to 4 and then calls computeNext. It reports an
 * element only when computeNext has changed the state to 1. next returns nextValue and puts the
 * state back to 2, the same value a new iterator starts with.
 */
package max;

import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.jvm.internal.markers.KMappedMarker;

public abstract class BufferedIterator<T> implements Iterator<T>, KMappedMarker {
    public int state = 2;
    public T nextValue;

    public abstract void computeNext();

    @Override
    public boolean hasNext() {
        boolean notFailed;
        // Trips when computeNext left the state at 4, or when hasNext is called from inside
        // computeNext.
        if (state != 4) {
            notFailed = true;
        } else {
            notFailed = false;
        }

        if (!notFailed) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        } else {
            switch (EnumMappings.toZeroBasedIndex(state)) {
                case 0:
                    return true;
                case 2:
                    return false;
            }
            // Set before computeNext so that a nested hasNext call fails instead of recursing.
            state = 4;
            computeNext();
            return state == 1;
        }
    }

    @Override
    public T next() {
        // Calling hasNext here may run computeNext, so calling next alone also advances the
        // iterator.
        if (!hasNext()) {
            throw new NoSuchElementException();
        } else {
            state = 2;
            return this.nextValue;
        }

    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
