/*
 * Holds one contact's details as public, mutable fields: text values, two preferred-type enums, a
 * deletion flag and photo state. Instances are built by the constructors or by the static copy,
 * which picks each field from a source instance or from its arguments according to 18 bits of an
 * int mask. hash() digests only the text and type fields through AppUtilsKt.sha224Prefix. equals
 * and hashCode also cover the photo bytes, photo hash and resolution flag, so two instances can
 * share a hash() value yet be unequal. setPhoneNumber writes one phone field chosen by type, and
 * toString renders the fields with PiiRedactor for most text values.
 */
package max;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.cysadex.contacts.model.remote.RemoteEmailType;
import com.cysadex.contacts.model.remote.RemotePhoneType;
import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

/**
 * The data of a contact, with its remote email and phone types.
 */
public final class ContactFields {
    /**
     * No constructor or copy sets the photo fields, so a new instance starts with photo and
     * photoHash null and isPhotoResolved false. Callers assign them directly, and equals, hashCode
     * and toString read them, but hash() does not.
     */
    public byte[] photo;
    public String photoHash;
    public boolean isPhotoResolved;
    public String directoryNumber;
    public String givenName;
    public String familyName;
    public String chatAddress;
    public String sms;
    /**
     * Compared by identity in equals. In hash() and toString it is rendered through its toString,
     * and a null value appears as the text "null".
     */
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
    /**
     * In copy, mask bit 0x20000 selects this flag from the source. In the masked constructor, the
     * same bit forces it to false.
     */
    public boolean isDeleted;

    /**
     * Creates a new ContactFields object.
     *
     * @param directoryNumber Contact's directory number.
     * @param givenName       Contact's given name. Typically this is the contact's first name.
     * @param familyName      Contact's family name. Typically this is the contact's last name.
     * @param chatAddress     Contact's chat address.
     * @param sms             Contact's sms.
     * @param preferredEmail  Contact's preferred email type.
     * @param email1          Contact's first email address.
     * @param email2          Contact's second email address.
     * @param otherPhone      Contact's "other" phone number.
     * @param fax             Contact's fax number.
     * @param cellPhone       Contact's cell phone number.
     * @param workPhone       Contact's work phone number.
     * @param homePhone       Contact's home phone number.
     * @param preferredPhone  Contact's preferred phone type.
     * @param organization    Contact's organization.
     * @param jobTitle        Contact's job title.
     * @param nickname        Contact's nickname.
     * @param isDeleted       Flag for whether or not the contact has been deleted.
     */
    public ContactFields(
            final String directoryNumber,
            final String givenName,
            final String familyName,
            final String chatAddress,
            final String sms,
            final RemoteEmailType preferredEmail,
            final String email1,
            final String email2,
            final String otherPhone,
            final String fax,
            final String cellPhone,
            final String workPhone,
            final String homePhone,
            final RemotePhoneType preferredPhone,
            final String organization,
            final String jobTitle,
            final String nickname,
            final boolean isDeleted) {
        // Plain assignment with no checks, so null or empty values are stored as given and any
        // later validation depends on the caller.
        this.directoryNumber = directoryNumber;
        this.givenName = givenName;
        this.familyName = familyName;
        this.chatAddress = chatAddress;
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

    /**
     * Creates a ContactFields object with every text and type field null. The isDeleted value is used only when
     * bit 0x20000 of the mask is clear; otherwise it is false.
     */
    public ContactFields(
            final String directoryNumber,
            final String givenName,
            final String familyName,
            final String chatAddress,
            final String sms,
            final RemoteEmailType preferredEmail,
            final String email1,
            final String email2,
            final String otherPhone,
            final String fax,
            final String cellPhone,
            final String workPhone,
            final String homePhone,
            final RemotePhoneType preferredPhone,
            final String organization,
            final String jobTitle,
            final String nickname,
            final boolean isDeleted,
            final int mask) {
        // The conditional tests the highest mask bit, 0x20000. For example, with mask 0x20000 the
        // result is false even when isDeleted is true, and with mask 0 the given isDeleted is
        // kept.
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                (mask & 0x20000) != 0 ? false : isDeleted);
    }

    /**
     * 262143 is 0x3FFFF, all 18 low bits set, so bit 0x20000 is set and the delegated constructor
     * stores isDeleted as false along with null for every other field.
     */
    public ContactFields() {
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                false, 262143);
    }

    /**
     * Copies a contact. Fields whose bit is set in the mask are taken from contactFields; otherwise the phone
     * numbers and isDeleted come from the arguments and the remaining fields are null.
     */
    public static ContactFields copy(
            final ContactFields contactFields,
            final String directoryNumber,
            final String givenName,
            final String familyName,
            final String chatAddress,
            final String sms,
            final RemoteEmailType preferredEmail,
            final String email1,
            final String email2,
            final String otherPhone,
            final String fax,
            final String cellPhone,
            final String workPhone,
            final String homePhone,
            final RemotePhoneType preferredPhone,
            final String organization,
            final String jobTitle,
            final String nickname,
            final boolean isDeleted,
            final int mask
    ) {
        // Mask bits follow the constructor's parameter order, from 1 for directoryNumber up to
        // 131072 (0x20000) for isDeleted. For example, mask 3 takes directoryNumber and givenName
        // from contactFields, takes the five phone numbers and isDeleted from the arguments, and
        // leaves every other field null. contactFields is dereferenced only when a bit is set, so
        // mask 0 never reads it.
        final String newDirectoryNumber = ((mask & 1) != 0) ? contactFields.directoryNumber : null;
        final String newGivenName = ((mask & 2) != 0) ? contactFields.givenName : null;
        final String newFamilyName = ((mask & 4) != 0) ? contactFields.familyName : null;
        final String newChatAddress = ((mask & 8) != 0) ? contactFields.chatAddress : null;
        final String newSms = ((mask & 16) != 0) ? contactFields.sms : null;
        final RemoteEmailType newPreferredEmail = ((mask & 32) != 0) ? contactFields.preferredEmail : null;
        final String newEmail1 = ((mask & 64) != 0) ? contactFields.email1 : null;
        final String newEmail2 = ((mask & 128) != 0) ? contactFields.email2 : null;
        // These five phone fields are the only ones, besides isDeleted, that fall back to the
        // matching argument when their bit is clear; the others fall back to null.
        final String newOtherPhone = ((mask & 256) != 0) ? contactFields.otherPhone : otherPhone;
        final String newFax = ((mask & 512) != 0) ? contactFields.fax : fax;
        final String newCellPhone = ((mask & 1024) != 0) ? contactFields.cellPhone : cellPhone;
        final String newWorkPhone = ((mask & 2048) != 0) ? contactFields.workPhone : workPhone;
        final String newHomePhone = ((mask & 4096) != 0) ? contactFields.homePhone : homePhone;
        final RemotePhoneType newPreferredPhone = ((mask & 8192) != 0) ? contactFields.preferredPhone : null;
        final String newOrganization = ((mask & 16384) != 0) ? contactFields.organization : null;
        final String newJobTitle = ((mask & 32768) != 0) ? contactFields.jobTitle : null;
        final String newNickname = ((mask & 65536) != 0) ? contactFields.nickname : null;
        final boolean newIsDeleted = ((mask & 131072) != 0) ? contactFields.isDeleted : isDeleted;

        // The result is a new object built through the 18-argument constructor, so its photo,
        // photoHash and isPhotoResolved keep their defaults rather than coming from contactFields.
        return new ContactFields(
                newDirectoryNumber,
                newGivenName,
                newFamilyName,
                newChatAddress,
                newSms,
                newPreferredEmail,
                newEmail1,
                newEmail2,
                newOtherPhone,
                newFax,
                newCellPhone,
                newWorkPhone,
                newHomePhone,
                newPreferredPhone,
                newOrganization,
                newJobTitle,
                newNickname,
                newIsDeleted
        );
    }

    /**
     * Hashes the concatenated contact fields, excluding the photo data and flags.
     *
     * @return the hash of the data.
     */
    public String hash() {
        // Java string concatenation turns each null field into the text "null". For example, a
        // null givenName followed by familyName "Li" contributes "nullLi". Two
        // newline-plus-eight-space separators split the name, contact and work groups. The photo
        // fields and the two flags never enter the input, so changing them leaves the result
        // unchanged.
        return AppUtilsKt.sha224Prefix(
                directoryNumber +
                        givenName +
                        familyName +
                        chatAddress +
                        sms +
                        "\n        " +
                        preferredEmail +
                        email1 +
                        email2 +
                        otherPhone +
                        fax +
                        cellPhone +
                        workPhone +
                        homePhone +
                        preferredPhone +
                        "\n        " +
                        organization +
                        jobTitle +
                        nickname,
                "", Integer.MAX_VALUE
        );
    }

    /**
     * Set one of the contact's phone fields.
     *
     * @param phoneNumber The new phone number value.
     * @param phoneType   The phone type to update.
     */
    public void setPhoneNumber(@NonNull final String phoneNumber, @NonNull final RemotePhoneType phoneType) {
        // Switching on a null enum throws NullPointerException. A type that matches none of the
        // five cases leaves every field unchanged, and the preferredPhone field is never touched
        // here.
        switch (phoneType) {
            case HOME:
                homePhone = phoneNumber;
                break;
            case CELL:
                cellPhone = phoneNumber;
                break;
            case WORK:
                workPhone = phoneNumber;
                break;
            case FAX:
                fax = phoneNumber;
                break;
            case OTHER:
                otherPhone = phoneNumber;
                break;
        }
    }

    @Override
    public boolean equals(@Nullable final Object other) {
        // Text fields use Intrinsics.areEqual, which treats two nulls as equal, and the enums and
        // booleans use ==. Photo arrays match when both are null or when Arrays.equals finds the
        // same bytes, so two distinct arrays with identical content count as equal.
        return this == other
                || other != null
                && ContactFields.class.equals(other.getClass())
                && other instanceof ContactFields
                && Intrinsics.areEqual(directoryNumber, ((ContactFields) other).directoryNumber)
                && Intrinsics.areEqual(givenName, ((ContactFields) other).givenName)
                && Intrinsics.areEqual(familyName, ((ContactFields) other).familyName)
                && Intrinsics.areEqual(chatAddress, ((ContactFields) other).chatAddress)
                && Intrinsics.areEqual(sms, ((ContactFields) other).sms)
                && preferredEmail == ((ContactFields) other).preferredEmail
                && Intrinsics.areEqual(email1, ((ContactFields) other).email1)
                && Intrinsics.areEqual(email2, ((ContactFields) other).email2)
                && Intrinsics.areEqual(otherPhone, ((ContactFields) other).otherPhone)
                && Intrinsics.areEqual(fax, ((ContactFields) other).fax)
                && Intrinsics.areEqual(cellPhone, ((ContactFields) other).cellPhone)
                && Intrinsics.areEqual(workPhone, ((ContactFields) other).workPhone)
                && Intrinsics.areEqual(homePhone, ((ContactFields) other).homePhone)
                && preferredPhone == ((ContactFields) other).preferredPhone
                && Intrinsics.areEqual(organization, ((ContactFields) other).organization)
                && Intrinsics.areEqual(jobTitle, ((ContactFields) other).jobTitle)
                && Intrinsics.areEqual(nickname, ((ContactFields) other).nickname)
                && isDeleted == ((ContactFields) other).isDeleted
                && (this.photo == null && ((ContactFields) other).photo == null
                || this.photo != null
                && ((ContactFields) other).photo != null
                && Arrays.equals(this.photo, ((ContactFields) other).photo))
                && Intrinsics.areEqual(photoHash, ((ContactFields) other).photoHash)
                && isPhotoResolved == ((ContactFields) other).isPhotoResolved;
    }

    @Override
    public int hashCode() {
        // Folds the same 21 fields that equals compares, in the same order, with multiplier 31
        // starting from 0. Nulls contribute 0, and int overflow simply wraps. Because the field
        // set matches equals, equal instances get equal hash codes.
        int result = 0;

        result = 31 * result + (directoryNumber == null ? 0 : directoryNumber.hashCode());
        result = 31 * result + (givenName == null ? 0 : givenName.hashCode());
        result = 31 * result + (familyName == null ? 0 : familyName.hashCode());
        result = 31 * result + (chatAddress == null ? 0 : chatAddress.hashCode());
        result = 31 * result + (sms == null ? 0 : sms.hashCode());
        result = 31 * result + (preferredEmail == null ? 0 : preferredEmail.hashCode());
        result = 31 * result + (email1 == null ? 0 : email1.hashCode());
        result = 31 * result + (email2 == null ? 0 : email2.hashCode());
        result = 31 * result + (otherPhone == null ? 0 : otherPhone.hashCode());
        result = 31 * result + (fax == null ? 0 : fax.hashCode());
        result = 31 * result + (cellPhone == null ? 0 : cellPhone.hashCode());
        result = 31 * result + (workPhone == null ? 0 : workPhone.hashCode());
        result = 31 * result + (homePhone == null ? 0 : homePhone.hashCode());
        result = 31 * result + (preferredPhone == null ? 0 : preferredPhone.hashCode());
        result = 31 * result + (organization == null ? 0 : organization.hashCode());
        result = 31 * result + (jobTitle == null ? 0 : jobTitle.hashCode());
        result = 31 * result + (nickname == null ? 0 : nickname.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
        result = 31 * result + (isDeleted ? 1231 : 1237);
        // Arrays.hashCode hashes the contents rather than the identity of the array, which keeps
        // this consistent with the Arrays.equals check in equals.
        result = 31 * result + (photo == null ? 0 : Arrays.hashCode(photo));
        result = 31 * result + (photoHash == null ? 0 : photoHash.hashCode());
        result = 31 * result + (isPhotoResolved ? 1231 : 1237);

        return result;
    }

    @Override
    public String toString() {
        // The label reads ContactData, not the class name. Most text fields pass through
        // redactor.hash, while the enums, jobTitle, the flags, photoHash and the photo bytes, via
        // Arrays.toString, are printed directly.
        final PiiRedactor redactor = PiiRedactor.instance;
        return "ContactData(directoryNumber=" + redactor.hash(directoryNumber)
                + ", givenName=" + redactor.hash(givenName)
                + ", familyName=" + redactor.hash(familyName)
                + ", chatAddress=" + redactor.hash(chatAddress)
                + ", sms=" + redactor.hash(sms)
                + ", preferredEmail=" + preferredEmail
                + ", email1=" + redactor.hash(email1)
                + ", email2=" + redactor.hash(email2)
                + ", otherPhone=" + redactor.hash(otherPhone)
                + ", fax=" + redactor.hash(fax)
                + ", cellPhone=" + redactor.hash(cellPhone)
                + ", workPhone=" + redactor.hash(workPhone)
                + ", homePhone=" + redactor.hash(homePhone)
                + ", preferredPhone=" + preferredPhone
                + ", organization=" + redactor.hash(organization)
                + ", jobTitle=" + jobTitle
                + ", nickname=" + redactor.hash(nickname)
                + ", isDeleted=" + isDeleted
                + ", photo=" + (photo == null ? null : Arrays.toString(photo))
                + ", photoHash=" + photoHash
                + ", isPhotoResolved=" + isPhotoResolved
                + ")";
    }

    /**
     * The number that chat presence and group membership are keyed by: the chat address, whose
     * local part is the user's number.
     */
    public String getPhoneNumber() {
        // Returns the chatAddress field itself rather than any of the phone fields, so
        // setPhoneNumber never changes what this method returns.
        return chatAddress;
    }
}
