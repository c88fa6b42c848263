/*
 * Holds one raw contact as public mutable fields: identifiers, source and linkage flags, names,
 * phone numbers, emails and organization details. The constructor sets every field except
 * thumbnailUrl, thumbnail and isStarred, which start as null or false and can only be set
 * afterwards by direct assignment. equals, hashCode and toString all use exactly the constructor's
 * fields, so the three left out never affect equality, hashing or the printed form. Changing any
 * other field of an instance held in a hash-based collection changes its hash and can strand it
 * there.
 */
package max;

import com.cysadex.contacts.model.remote.RemoteEmailType;
import com.cysadex.contacts.model.remote.RemotePhoneType;

import java.util.Objects;

@SuppressWarnings({"unused", "CanBeParameter", "ReplaceToString"})
public final class SimplifiedRawContact {
    // Primitive, so it is compared with != and hashed through Long, unlike the boxed ids below.
    public long uid;
    public String serverUid;

    // Boxed so that a missing native id can be null; equals and hashCode treat null as a value.
    public Long nativeContactRawId;
    public String chatAddress;
    public String displayContactId;
    public Long contactGroupId;
    // The only final field; its value is fixed at construction, and hashCode needs it to be
    // non-null.
    public final ConnectionMode contactType;
    public String dataHash;
    public String contactSourceAccount;

    public boolean isAdditionalNumber;
    public boolean isLargeBGContact;
    public boolean isLinked;
    public boolean isPrimaryContact;

    public String directoryNumber;
    public String givenName;
    public String familyName;
    public String sms;
    public RemoteEmailType preferredEmail;
    public String email1;
    public String email2;
    public String otherPhone;
    public String fax;
    public String cellPhone;
    public String workPhone;
    public String homePhone;
    public RemotePhoneType preferredPhone;
    public String organization;
    public String jobTitle;
    public String nickname;

    // Not taken by the constructor and left out of equals, hashCode and toString, so setting a
    // thumbnail never changes equality.
    public String thumbnailUrl;
    public byte[] thumbnail;

    // Also outside the constructor and the value methods, so a starred contact stays equal to its
    // unstarred copy.
    public boolean isStarred;
    public boolean isDeleted;

    // Takes the thirty constructor fields in declaration order and stores each argument as given,
    // with no null checks.
    public SimplifiedRawContact(
            long uid,
            String serverUid,
            Long nativeContactRawId,
            String chatAddress,
            String displayContactId,
            Long contactGroupId,
            ConnectionMode contactType,
            String dataHash,
            String contactSourceAccount,
            boolean isAdditionalNumber,
            boolean isLargeBGContact,
            boolean isLinked,
            boolean isPrimaryContact,
            String directoryNumber,
            String givenName,
            String familyName,
            String sms,
            RemoteEmailType preferredEmail,
            String email1,
            String email2,
            String otherPhone,
            String fax,
            String cellPhone,
            String workPhone,
            String homePhone,
            RemotePhoneType preferredPhone,
            String organization,
            String jobTitle,
            String nickname,
            boolean isDeleted
    ) {
        this.uid = uid;
        this.serverUid = serverUid;
        this.nativeContactRawId = nativeContactRawId;
        this.chatAddress = chatAddress;
        this.displayContactId = displayContactId;
        this.contactGroupId = contactGroupId;
        this.contactType = contactType;
        this.dataHash = dataHash;
        this.contactSourceAccount = contactSourceAccount;
        this.isAdditionalNumber = isAdditionalNumber;
        this.isLargeBGContact = isLargeBGContact;
        this.isLinked = isLinked;
        this.isPrimaryContact = isPrimaryContact;
        this.directoryNumber = directoryNumber;
        this.givenName = givenName;
        this.familyName = familyName;
        this.sms = sms;
        this.preferredEmail = preferredEmail;
        this.email1 = email1;
        this.email2 = email2;
        this.otherPhone = otherPhone;
        this.fax = fax;
        this.cellPhone = cellPhone;
        this.workPhone = workPhone;
        this.homePhone = homePhone;
        this.preferredPhone = preferredPhone;
        this.organization = organization;
        this.jobTitle = jobTitle;
        this.nickname = nickname;
        this.isDeleted = isDeleted;
    }

    @Override
    public boolean equals(Object o) {
        // The same instance short-circuits to true; instanceof also returns false for null, and
        // because the class is final no subclass can break symmetry.
        if (this == o) return true;
        if (!(o instanceof SimplifiedRawContact)) return false;
        SimplifiedRawContact that = (SimplifiedRawContact) o;
        // Each check returns false at the first differing field, in declaration order;
        // Objects.equals makes two nulls equal.
        if (this.uid != that.uid) return false;
        if (!Objects.equals(this.serverUid, that.serverUid)) return false;
        if (!Objects.equals(this.nativeContactRawId, that.nativeContactRawId)) return false;
        if (!Objects.equals(this.chatAddress, that.chatAddress)) return false;
        if (!Objects.equals(this.displayContactId, that.displayContactId)) return false;
        if (!Objects.equals(this.contactGroupId, that.contactGroupId)) return false;
        // contactType, preferredEmail and preferredPhone are compared by reference with == rather
        // than through Objects.equals.
        if (!(this.contactType == that.contactType)) return false;
        if (!Objects.equals(this.dataHash, that.dataHash)) return false;
        if (!Objects.equals(this.contactSourceAccount, that.contactSourceAccount)) return false;
        if (isAdditionalNumber != that.isAdditionalNumber) return false;
        if (isLargeBGContact != that.isLargeBGContact) return false;
        if (isLinked != that.isLinked) return false;
        if (isPrimaryContact != that.isPrimaryContact) return false;
        if (!Objects.equals(this.directoryNumber, that.directoryNumber)) return false;
        if (!Objects.equals(this.givenName, that.givenName)) return false;
        if (!Objects.equals(this.familyName, that.familyName)) return false;
        if (!Objects.equals(this.sms, that.sms)) return false;
        if (!(this.preferredEmail == that.preferredEmail)) return false;
        if (!Objects.equals(this.email1, that.email1)) return false;
        if (!Objects.equals(this.email2, that.email2)) return false;
        if (!Objects.equals(this.otherPhone, that.otherPhone)) return false;
        if (!Objects.equals(this.fax, that.fax)) return false;
        if (!Objects.equals(this.cellPhone, that.cellPhone)) return false;
        if (!Objects.equals(this.workPhone, that.workPhone)) return false;
        if (!Objects.equals(this.homePhone, that.homePhone)) return false;
        if (!(this.preferredPhone == that.preferredPhone)) return false;
        if (!Objects.equals(this.organization, that.organization)) return false;
        if (!Objects.equals(this.jobTitle, that.jobTitle)) return false;
        if (!Objects.equals(this.nickname, that.nickname)) return false;
        // isDeleted is the last field compared; thumbnailUrl, thumbnail and isStarred are never
        // compared.
        return this.isDeleted == that.isDeleted;
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the high 32 bits into the low ones; for uid 5 this gives 5.
        int result = Long.valueOf(uid).hashCode();
        // Each step multiplies by 31 and adds the next field's hash, with 0 for null: uid 5 and a
        // null serverUid give 31 * 5 + 0 = 155. Overflow simply wraps around.
        result = 31 * result + (serverUid != null ? serverUid.hashCode() : 0);
        result = 31 * result + (nativeContactRawId != null ? nativeContactRawId.hashCode() : 0);
        result = 31 * result + (chatAddress != null ? chatAddress.hashCode() : 0);
        result = 31 * result + (displayContactId != null ? displayContactId.hashCode() : 0);
        result = 31 * result + (contactGroupId != null ? contactGroupId.hashCode() : 0);
        // There is no null check here, so hashCode throws if contactType is null even though
        // equals accepts a null.
        result = 31 * result + contactType.hashCode();
        result = 31 * result + (dataHash != null ? dataHash.hashCode() : 0);
        // contactSourceAccount may be null, as equals tolerates; a null adds 0.
        result = 31 * result + (contactSourceAccount != null ? contactSourceAccount.hashCode() : 0);
        // Booleans add 1 for true and 0 for false, so a running value of 155 becomes 31 * 155 + 1
        // = 4806 when the flag is true.
        result = 31 * result + (isAdditionalNumber ? 1 : 0);
        result = 31 * result + (isLargeBGContact ? 1 : 0);
        result = 31 * result + (isLinked ? 1 : 0);
        result = 31 * result + (isPrimaryContact ? 1 : 0);
        result = 31 * result + (directoryNumber != null ? directoryNumber.hashCode() : 0);
        result = 31 * result + (givenName != null ? givenName.hashCode() : 0);
        result = 31 * result + (familyName != null ? familyName.hashCode() : 0);
        result = 31 * result + (sms != null ? sms.hashCode() : 0);
        // Hashed with hashCode while equals uses ==; identical references always give equal
        // hashes, so the two stay consistent.
        result = 31 * result + (preferredEmail != null ? preferredEmail.hashCode() : 0);
        result = 31 * result + (email1 != null ? email1.hashCode() : 0);
        result = 31 * result + (email2 != null ? email2.hashCode() : 0);
        result = 31 * result + (otherPhone != null ? otherPhone.hashCode() : 0);
        result = 31 * result + (fax != null ? fax.hashCode() : 0);
        result = 31 * result + (cellPhone != null ? cellPhone.hashCode() : 0);
        result = 31 * result + (workPhone != null ? workPhone.hashCode() : 0);
        result = 31 * result + (homePhone != null ? homePhone.hashCode() : 0);
        result = 31 * result + (preferredPhone != null ? preferredPhone.hashCode() : 0);
        result = 31 * result + (organization != null ? organization.hashCode() : 0);
        result = 31 * result + (jobTitle != null ? jobTitle.hashCode() : 0);
        result = 31 * result + (nickname != null ? nickname.hashCode() : 0);
        // Mirrors equals field for field, so equal contacts always produce the same hash.
        result = 31 * result + (isDeleted ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints the constructor fields in declaration order, with nulls shown as "null", and
        // omits the thumbnail data and the starred flag.
        return "SimplifiedRawContact(uid=" + uid + ", serverUid=" + serverUid + ", nativeContactRawId=" + nativeContactRawId + ", chatAddress=" + chatAddress + ", displayContactId=" + displayContactId + ", contactGroupId=" + contactGroupId + ", contactType=" + contactType + ", dataHash=" + dataHash + ", contactSourceAccount=" + contactSourceAccount + ", isAdditionalNumber=" + isAdditionalNumber + ", isLargeBGContact=" + isLargeBGContact + ", isLinked=" + isLinked + ", isPrimaryContact=" + isPrimaryContact + ", directoryNumber=" + directoryNumber + ", givenName=" + givenName + ", familyName=" + familyName + ", sms=" + sms + ", preferredEmail=" + preferredEmail + ", email1=" + email1 + ", email2=" + email2 + ", otherPhone=" + otherPhone + ", fax=" + fax + ", cellPhone=" + cellPhone + ", workPhone=" + workPhone + ", homePhone=" + homePhone + ", preferredPhone=" + preferredPhone + ", organization=" + organization + ", jobTitle=" + jobTitle + ", nickname=" + nickname + ", isDeleted=" + isDeleted + ")";
    }
}
