package max;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

/**
 * Keeps the favourites the in-call overlay can act on: single contacts (no groups) with a phone
 * number that is not the user's own.
 */
public final class PredicateFunction extends Lambda<List<Contact>> implements Function1<List<Contact>, List<Contact>> {
    public final ContactsRepository contactsRepo;

    public PredicateFunction(ContactsRepository contactsRepo) {
        super(1);
        this.contactsRepo = contactsRepo;
    }

    @Override
    public List<Contact> invoke(List<Contact> favourites) {
        String selfNumber = this.contactsRepo.getUsersMailboxNumber();
        List<Contact> kept = new ArrayList<>();
        for (Contact contact : favourites) {
            DisplayContact display = contact.displayContact;
            if (!display.hasGroupId() && display.hasPhoneNumber
                    && (selfNumber.isEmpty() || !contact.getNumbers().contains(selfNumber))) {
                kept.add(contact);
            }
        }
        return kept;
    }
}
