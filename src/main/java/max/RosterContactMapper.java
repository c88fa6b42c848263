/*
 * Turns roster entries whose JIDs appear in the given address list into IMServerContact objects. A
 * null roster or null entry collection gives an empty list, and group chat JIDs are left out.
 * Names and JIDs are taken from each entry as is.
 */
package max;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jxmpp.jid.Jid;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;

/**
 * Maps server addresses to a list of IMServerContact objects, by querying the Smack Library's
 * `Roster` object.
 */
public final class RosterContactMapper {

    public final List<IMServerContact> getRosterContacts(Roster roster, List<? extends Jid> addresses) {
        Intrinsics.checkNotNullParameter(addresses, "addresses");
        // Stays null when the roster or its entries are null, and is then replaced by the empty
        // list below.
        Collection matchedRosterEntries = null;

        if (roster != null) {
            Collection<RosterEntry> rosterEntries = roster.getEntries();
            if (rosterEntries != null) {
                matchedRosterEntries = new ArrayList();
                for (RosterEntry rosterEntry : rosterEntries) {
                    // Matching uses the list's contains, so Jid equality decides. An address
                    // missing from the roster produces nothing.
                    if (addresses.contains(rosterEntry.getJid())) {
                        matchedRosterEntries.add(rosterEntry);
                    }
                }
            }
        }

        if (matchedRosterEntries == null) {
            matchedRosterEntries = EmptyList.INSTANCE;
        }

        List<RosterEntry> filteredContacts = new ArrayList();

        for (Object element : matchedRosterEntries) {
            RosterEntry rosterEntry = (RosterEntry) element;
            // Group chat detection works on the JID's string form.
            if (!GroupChatRepository.isGroupChatJid(rosterEntry.getJid().toString())) {
                filteredContacts.add(rosterEntry);
            }
        }

        List<RosterEntry> contacts = filteredContacts;
        // Sized to the filtered count, since each entry yields exactly one contact; 10 is only the
        // fallback for non-collections.
        Collection serverContacts = new ArrayList(CollectionsKt.collectionSizeOrDefault(contacts, 10));
        Iterator iterator = contacts.iterator();

        while (iterator.hasNext()) {
            RosterEntry entry = (RosterEntry) iterator.next();
            serverContacts.add(new IMServerContact(entry.getName(), entry.getJid()));
        }

        return (List) serverContacts;
    }
}
