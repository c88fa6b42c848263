/*
 * Lazy read-only view of another ElementIterable in which each element passes through a transform
 * as it is iterated. Nothing is copied or cached, so every pass calls the transform again on the
 * source's current elements.
 */
package max;
import kotlin.jvm.functions.Function1;

import java.util.Iterator;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class MappedIterable<T, R> implements ElementIterable<R> {

    public final ElementIterable<T> source;

    public final Function1<T, R> transform;

    public MappedIterable(ElementIterable<? extends T> source, Function1<? super T, ? extends R> transform) {
        this.source = (ElementIterable<T>) source;
        this.transform = (Function1<T, R>) transform;
    }

    @Override
    public Iterator<R> iterator() {
        final class MappedIterator implements Iterator<R>, KMappedMarker {

            /**
             * Each iterator() call opens a fresh source iterator, so separate passes keep their
             * own positions.
             */
            public final Iterator<T> sourceIterator = MappedIterable.this.source.iterator();

            @Override
            public boolean hasNext() {
                return sourceIterator.hasNext();
            }

            @Override
            public R next() {
                // The transform runs once per next() call, at the moment the element is taken.
                return MappedIterable.this.transform.invoke(sourceIterator.next());
            }

            @Override
            public void remove() {
                // Removal always throws, keeping the view read-only as its KMappedMarker type
                // declares.
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }

        return new MappedIterator();
    }
}
