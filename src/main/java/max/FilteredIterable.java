/*
 * Wraps a source iterable lazily, and each call to iterator() returns a new iterator that pulls
 * from the source only when hasNext or next needs an item. The predicate is applied one item
 * ahead, and the accepted item is cached until next hands it out. Once an item fails the check or
 * the source runs out, the iterator stays finished. Removal is not supported.
 */
package max;

import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class FilteredIterable<T> implements ElementIterable<T> {
    public final ElementIterable<T> source;
    public final Function1<T, Boolean> predicate;

    public FilteredIterable(ElementIterable<? extends T> source, Function1<? super T, Boolean> predicate) {
        // Unchecked casts narrow the wildcard types so the inner iterator can store and test items
        // as T.
        this.source = (ElementIterable<T>) source;
        this.predicate = (Function1<T, Boolean>) predicate;
    }

    @Override
    public Iterator<T> iterator() {
        // Yields items while the predicate holds and stops at the first item that fails it.
        final class FilteredIterator implements Iterator<T>, KMappedMarker {
            public T pending;
            public final Iterator<T> sourceIterator = source.iterator();
            public int state = -1; // -1 = not computed, 0 = no next item, 1 = item ready

            /**
             * Reads one source item. It caches the item and sets state 1 only when the predicate
             * accepts it, and sets 0 otherwise. Nothing resets a 0 state, so the first rejected
             * item ends iteration.
             */
            public final void computeNext() {
                if (sourceIterator.hasNext()) {
                    T item = sourceIterator.next();
                    if (predicate.invoke(item).booleanValue()) {
                        state = 1;
                        pending = item;
                        return;
                    }
                }
                state = 0;
            }

            @Override
            public boolean hasNext() {
                // Repeated hasNext calls without a next in between reuse the cached result instead
                // of using up more source items.
                if (state == -1) {
                    computeNext();
                }
                return state == 1;
            }

            @Override
            public T next() {
                if (state == -1) {
                    computeNext();
                }
                if (state == 0) {
                    throw new NoSuchElementException();
                }
                T value = this.pending;
                // Clearing the cache and resetting state to -1 makes the next call fetch a fresh
                // item. For source 2, 4, 5, 6 with an even test, next returns 2 and then 4,
                // hasNext turns false at 5, and 6 is never read.
                this.pending = null;
                this.state = -1;
                return value;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
        return new FilteredIterator();
    }
}
