/*
 * Mutable contact record for display. The constructor null-checks id and both names and stamps
 * lastUpdated with the creation time. equals compares id, the phone, chat-address and merge flags,
 * displayName, groupId and androidRawContactId, but not displayNameNormalized, isFavourite or
 * lastUpdated. hashCode returns a constant, and toString passes both names through PiiRedactor
 * before printing them.
 */
package max;

import java.util.Date;
import kotlin.jvm.internal.Intrinsics;

/**
 * A data holder for a contact to be displayed.
 */
public final class DisplayContact {
    public String id;
    public Long groupId;
    public String displayName;
    public String displayNameNormalized;
    public boolean hasPhoneNumber;
    public boolean hasChatAddress;
    public boolean isMergedContact;
    public boolean isFavourite;
    public Date lastUpdated;
    public Long androidRawContactId;

    public DisplayContact(String id, Long groupId, String displayName,
                          String displayNameNormalized,
                          boolean hasPhoneNumber, boolean hasChatAddress, boolean isMergedContact, boolean isFavourite) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(displayName, "displayName");
        Intrinsics.checkNotNullParameter(displayNameNormalized, "displayNameNormalized");
        this.id = id;
        this.groupId = groupId;
        this.displayName = displayName;
        this.displayNameNormalized = displayNameNormalized;
        this.hasPhoneNumber = hasPhoneNumber;
        this.hasChatAddress = hasChatAddress;
        this.isMergedContact = isMergedContact;
        this.isFavourite = isFavourite;
        // androidRawContactId stays null here because no constructor parameter sets it.
        this.lastUpdated = new Date();
    }

    public final Long getAndroidRawContactId() {
        return this.androidRawContactId;
    }

    public final void setLastUpdated(Date lastUpdated) {
        // A null Date throws here instead of being stored, keeping lastUpdated non-null.
        Intrinsics.checkNotNullParameter(lastUpdated, "<set-?>");
        this.lastUpdated = lastUpdated;
    }

    public final boolean hasGroupId() {
        // Any non-null groupId counts, including 0.
        return this.groupId == null ? false : true;
    }

    @Override
    public boolean equals(Object object) {
        // A null argument or an object of another type becomes null here and takes the false
        // branch.
        DisplayContact other = object instanceof DisplayContact ? (DisplayContact) object : null;
        // The nullable groupId and androidRawContactId are compared with areEqual, which treats
        // two nulls as equal. Example: two contacts with the same id, flags and displayName but
        // different isFavourite values are equal, because isFavourite is never compared.
        if (other != null && Intrinsics.areEqual(this.id, other.id)
                && this.isMergedContact == other.isMergedContact
                && this.hasChatAddress == other.hasChatAddress
                && this.hasPhoneNumber == other.hasPhoneNumber) {
            return Intrinsics.areEqual(this.displayName, other.displayName)
                    && Intrinsics.areEqual(this.groupId, other.groupId)
                    && Intrinsics.areEqual(this.androidRawContactId, other.androidRawContactId);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // A constant keeps hashCode consistent with equals, since equal objects always get the
        // same hash, whatever fields equals compares.
        return 0;
    }

    @Override
    public String toString() {
        String id = this.id;
        Long groupId = this.groupId;
        StringBuilder sb = new StringBuilder();
        sb.append("DisplayContact(id='").append(id).append("', groupId=");
        sb.append(groupId);
        sb.append(", displayName='");
        // Both names are written as PiiRedactor hashes, while id, groupId, the flags, the date and
        // androidRawContactId appear as they are.
        sb.append(PiiRedactor.instance.hash(this.displayName));
        sb.append("', displayNameNormalized='");
        sb.append(PiiRedactor.instance.hash(this.displayNameNormalized));
        sb.append("', hasPhoneNumber=").append(this.hasPhoneNumber);
        sb.append(", hasChatAddress=").append(this.hasChatAddress);
        sb.append(", isMergedContact=").append(this.isMergedContact);
        sb.append(", isFavourite=").append(this.isFavourite);
        sb.append(", lastUpdated=").append(this.lastUpdated);
        sb.append(", androidRawContactId=").append(this.androidRawContactId);
        sb.append(')');
        return sb.toString();
    }
}
