/*
 * Helpers that return a new insertion-ordered LinkedHashSet holding a set plus further elements,
 * leaving the input set unchanged.
 */
package max;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

public final class SetsKt {
    public static final <T> Set<T> plusSet(Set<? extends T> set, Iterable<? extends T> iterable) {
        int capacity;
        Intrinsics.checkNotNullParameter(set, "$this$plus");
        Intrinsics.checkNotNullParameter(iterable, "elements");
        Integer num = null;
        // Only a Collection reports its size up front; any other Iterable is sized as twice the
        // set. Example: a 3-element set plus a 4-element list sizes for 7, and plus a plain
        // Iterable it sizes for 6.
        if (iterable instanceof Collection) {
            num = Integer.valueOf(((Collection) iterable).size());
        }
        if (num != null) {
            capacity = set.size() + num.intValue();
        } else {
            capacity = set.size() * 2;
        }
        LinkedHashSet linkedHashSet = new LinkedHashSet(MapsKt.mapCapacity(capacity));
        // The set's elements are added first, so duplicates keep their original position and later
        // copies are dropped.
        linkedHashSet.addAll(set);
        CollectionsKt.addAll(linkedHashSet, iterable);
        return linkedHashSet;
    }

    public static final <T> Set<T> plusElement(Set<? extends T> set, T t) {
        Intrinsics.checkNotNullParameter(set, "$this$plus");
        int size = set.size() + 1;
        LinkedHashSet linkedHashSet = new LinkedHashSet(MapsKt.mapCapacity(size));
        linkedHashSet.addAll(set);
        // If t is already present, the result holds the same elements as the set.
        linkedHashSet.add(t);
        return linkedHashSet;
    }
}
