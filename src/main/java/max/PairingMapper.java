/*
 * Maps a list whose items are SimpleDisplayableContact or Contact to a list of Contact in the same
 * order. For each item, it calls the repository's updateSectionHeaders with the previous item and
 * the current one, and the first item is paired with null.
 */
package max;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.LazyKt;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PairingMapper extends Lambda implements Function1 {
    public final ContactsRepository repository;

    public PairingMapper(ContactsRepository contactsRepository) {
        super(1);
        this.repository = contactsRepository;
    }

    @Override
    public Object invoke(Object o) {
        List list = (List) o;
        Intrinsics.checkNotNullParameter(list, "list");
        ContactsRepository owner = this.repository;
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator iterator = list.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            Object contact = iterator.next();
            int i2 = i + 1;
            Contact previous = null;
            // The index could only turn negative by counting past Integer.MAX_VALUE; in that case
            // the check throws an overflow error so the count does not wrap.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // Each contact is paired with the one before it in the list.
            Object before = CollectionsKt.getOrNull(list, i - 1);
            Contact current;
            // The previous item is used only when it is the same kind as the current item, so in
            // [Contact a, SimpleDisplayableContact b], b is paired with null. An item of neither
            // kind fails the cast to Contact.
            if (contact instanceof SimpleDisplayableContact) {
                if (before instanceof SimpleDisplayableContact) {
                    previous = ContactsUtils.toContact((SimpleDisplayableContact) before);
                }
                current = ContactsUtils.toContact((SimpleDisplayableContact) contact);
            } else {
                if (before instanceof Contact) {
                    previous = (Contact) before;
                }
                current = (Contact) contact;
            }
            owner.updateSectionHeaders(previous, current);
            arrayList.add(current);
            i = i2;
        }
        return arrayList;
    }
}
