/*
 * A lazy sequence that skips the first count elements of its source and yields the rest. atIndex
 * stacks a further skip by adding the counts when their sum fits in an int. Each iterator discards
 * the skipped elements on its first hasNext or next call, then hands every later call to the
 * source iterator.
 */
package max;

import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class TakeSequence<T> implements ElementIterable<T>, IndexedSource<T> {
    public final ElementIterable<T> source;
    public final int count;

    public TakeSequence(ElementIterable<? extends T> sequence, int count) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        this.source = (ElementIterable<T>) sequence;
        this.count = count;
        // Zero is allowed and yields every element; a negative count throws.
        if (!(count >= 0)) {
            throw new IllegalArgumentException(("count must be non-negative, but was " + count + '.').toString());
        }
    }

    @Override
    public ElementIterable<T> atIndex(int n) {
        // Skips add up: a sequence skipping 3, given atIndex(2), becomes one that skips 5 elements
        // of the same source.
        int i = this.count + n;
        // A negative sum means the counts overflowed, so wrap this sequence instead of combining them
        return i < 0 ? new TakeSequence<>(this, n) : new TakeSequence<>(this.source, i);
    }

    @Override
    public Iterator<T> iterator() {
        final class SkippingIterator implements Iterator<T>, KMappedMarker {
            public final Iterator<T> iterator;
            /**
             * Counts the elements still to discard; it reaches 0 before any element is returned.
             */
            public int remaining;

            public SkippingIterator(TakeSequence<T> takeSequence) {
                iterator = takeSequence.source.iterator();
                remaining = takeSequence.count;
            }

            public final void skipDropped() {
                // Stops early if the source runs out, so a source shorter than count yields
                // nothing.
                while (remaining > 0 && iterator.hasNext()) {
                    iterator.next();
                    remaining--;
                }
            }

            @Override
            public boolean hasNext() {
                skipDropped();
                return iterator.hasNext();
            }

            @Override
            public T next() {
                skipDropped();
                return iterator.next();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
        return new SkippingIterator(this);
    }
}
