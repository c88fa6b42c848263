/*
 * Adapts a list that exposes getCount and removeAt to AbstractList, routing size() and remove(int)
 * to them.
 */
package max;

import java.util.AbstractList;
import kotlin.jvm.internal.markers.KMappedMarker;

public abstract class IndexedList<E> extends AbstractList<E> implements KMappedMarker {
    public abstract int getCount();

    @Override
    public final int size() {
        return getCount();
    }

    public abstract E removeAt(int i);

    @Override
    public final E remove(int i) {
        return removeAt(i);
    }
}
