/*
 * An Iterable that pairs each element with its index. It calls the factory for a fresh iterator
 * each time iteration starts, so it can be iterated again as long as the factory keeps returning
 * new iterators.
 */
package max;

import java.util.Iterator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.collections.IndexedValue;
import kotlin.collections.IndexingIterator;

public final class SequenceIterable<T> implements Iterable<IndexedValue<? extends T>>, KMappedMarker {
    public final Function0<Iterator<T>> iteratorFactory;

    public SequenceIterable(Function0<? extends Iterator<? extends T>> function0) {
        this.iteratorFactory = (Function0) function0;
    }

    @Override
    public Iterator<IndexedValue<? extends T>> iterator() {
        return (Iterator) new IndexingIterator<>((Iterator) this.iteratorFactory.invoke());
    }
}
