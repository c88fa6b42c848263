package max;

/**
 * A name that a number or chat address resolved to: the contact's display name and id, and
 * whether it comes from a CommPortal (flagged) raw contact. Such entries sort first.
 */
public class CallEntry {

    public final String name;

    public final String contactId;

    public final boolean isCommPortal;

    /** Entries from CommPortal contacts are pinned ahead of the others when sorted. */
    public final boolean pinned;

    public CallEntry(String name, String contactId, boolean isCommPortal) {
        this.name = name;
        this.contactId = contactId;
        this.isCommPortal = isCommPortal;
        this.pinned = isCommPortal;
    }
}
