/*
 * Writable view that shows a backing list in reverse order, with every write passed through. View
 * index i maps to backing index lastIndex - i: with three elements, get(0) reads backing element
 * 2. Insert positions run from 0 to size, so add(p) inserts at size - p; add(0) on three elements
 * inserts at backing index 3, the view's front.
 */
package max;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;

public final class ReversedList<T> extends IndexedList<T> {
    public final List<T> list;

    public ReversedList(List<T> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public void add(int index, T element) {
        List<T> list = this.list;
        int size = this.size();
        if (index >= 0 && size >= index) {
            list.add(this.size() - index, element);
        } else {
            throw new IndexOutOfBoundsException("Position index " + index + " must be in range [" + new IntRange(0, this.size()) + "].");
        }
    }

    @Override
    public T removeAt(int index) {
        return this.list.remove(CollectionsKt.getLastIndex(this) - index);
    }

    @Override
    public void clear() {
        this.list.clear();
    }

    @Override
    public T get(int index) {
        return this.list.get(CollectionsKt.getLastIndex(this) - index);
    }

    @Override
    public T set(int index, T element) {
        return this.list.set(CollectionsKt.getLastIndex(this) - index, element);
    }
}
