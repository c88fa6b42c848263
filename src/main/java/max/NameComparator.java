/*
 * Orders NamedDescriptor objects by their getName values; arguments of any other type throw
 * ClassCastException.
 */
package max;

import java.util.Comparator;
import kotlin.LazyKt;

public final class NameComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return LazyKt.compareValues(((NamedDescriptor) first).getName(), ((NamedDescriptor) second).getName());
    }
}
