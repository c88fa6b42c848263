package max;

import java.util.Comparator;

/**
 * Orders the raw contacts of a contact by priority: the primary raw contact first, then by
 * source in ConnectionMode order, then by uid.
 */
public final class RawContactComparator implements Comparator<RawContact> {

    @Override
    public int compare(RawContact a, RawContact b) {
        if (a.isPrimaryContact != b.isPrimaryContact) {
            return a.isPrimaryContact ? -1 : 1;
        }
        int byType = Integer.compare(a.contactType == null ? Integer.MAX_VALUE : a.contactType.ordinal(),
            b.contactType == null ? Integer.MAX_VALUE : b.contactType.ordinal());
        return byType != 0 ? byType : Long.compare(a.uid, b.uid);
    }
}
