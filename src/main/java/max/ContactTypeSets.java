/*
 * Builds a set of ClassId values once, when the class loads, by converting six ContactType keys,
 * and exposes it as CONTACT_TYPES.
 */
package max;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ContactTypeSets {
    public static final ContactTypeSets INSTANCE = null;
    public static final Set<ClassId> CONTACT_TYPES;

    static {
        List<ChildKey> types = Arrays.asList(
                ContactType.FIRST_KEY,
                ContactType.SECOND_KEY,
                ContactType.THIRD_KEY,
                ContactType.FOURTH_KEY,
                ContactType.FIFTH_KEY,
                ContactType.SIXTH_KEY
        );
        Iterable list = types;
        // A LinkedHashSet keeps the keys' list order, and a key whose ClassId equals one already
        // added leaves the set unchanged.
        Collection mutable = new LinkedHashSet();
        for (Object t : list) {
            mutable.add(ClassId.fromKey((ChildKey) t));
        }
        CONTACT_TYPES = (Set) mutable;
    }
}
