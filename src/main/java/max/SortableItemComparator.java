/*
 * Orders call entries with nulls first, then pinned entries before unpinned ones, then by name
 * ignoring case; two nulls compare equal.
 */
package max;

import java.util.Comparator;
import java.util.Objects;
import kotlin.text.StringsKt;

public final class SortableItemComparator implements Comparator {

    public static final AppLog2 logger = new AppLog2(SortableItemComparator.class);

    @Override
    public int compare(Object o1, Object o2) {
        // Any argument that is neither null nor a CallEntry throws ClassCastException here.
        CallEntry CallEntry1 = (CallEntry) o1;
        CallEntry CallEntry2 = (CallEntry) o2;
        int compare = 0;

        if (CallEntry1 == null && CallEntry2 == null) {
            Objects.requireNonNull(logger);
        } else if (CallEntry1 == null) {
            Objects.requireNonNull(logger);
            compare = -1;
        } else if (CallEntry2 == null) {
            Objects.requireNonNull(logger);
            compare = 1;
        } else {
            // Pinned status decides first: a pinned "b" sorts before an unpinned "A".
            if (CallEntry1.pinned != CallEntry2.pinned) {
                if (CallEntry1.pinned) {
                    Objects.requireNonNull(logger);
                    compare = -1;
                } else {
                    Objects.requireNonNull(logger);
                    compare = 1;
                }
            }

            if (compare == 0) {
                Objects.requireNonNull(logger);
                // Reached only when pinned status matches. The comparison ignores case, so "A" and
                // "a" compare equal.
                compare = StringsKt.compareTo(CallEntry1.name, CallEntry2.name, true);
            }
        }

        return compare;
    }
}
