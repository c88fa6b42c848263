package max;

import java.util.Date;

/**
 * The part of a stored raw contact that a sync rewrites, matched by uid. Its links (display
 * contact, group, native row, account, primary and linked flags) and the photo keep their values.
 */
public final class RawContactUpdate {
    public final long uid;
    public final String serverUid;
    public final ConnectionMode contactType;
    public final boolean isAdditionalNumber;
    public final boolean isLargeBGContact;
    public final String dataHash;
    public final Date updatedFromServer;
    public final Date lastUpdated;
    public final ContactDetailsUpdate data;

    public RawContactUpdate(RawContact contact) {
        this.uid = contact.uid;
        this.serverUid = contact.serverUid;
        this.contactType = contact.contactType;
        this.isAdditionalNumber = contact.isAdditionalNumber;
        this.isLargeBGContact = contact.isLargeBGContact;
        this.dataHash = contact.dataHash;
        this.updatedFromServer = contact.updatedFromServer;
        this.lastUpdated = contact.lastUpdated;
        this.data = contact.data == null ? null : new ContactDetailsUpdate(contact.data);
    }
}
