/*
 * Holds the seventeen detail values taken from one ContactFields, fixed at construction; every
 * field is final, so a built instance never changes.
 */
package max;

import com.cysadex.contacts.model.remote.RemoteEmailType;
import com.cysadex.contacts.model.remote.RemotePhoneType;

/**
 * The detail columns of a raw contact that a partial update rewrites: ContactFields without the
 * deleted flag and the photo columns, which keep their stored values.
 */
public final class ContactDetailsUpdate {
    /**
     * The field order follows the ContactFields constructor arguments used in
     * ContactMapper.toRawContact, with the deleted flag left out.
     */
    public final String directoryNumber;
    public final String givenName;
    public final String familyName;
    public final String chatAddress;
    public final String sms;
    public final RemoteEmailType preferredEmail;
    public final String email1;
    public final String email2;
    public final String otherPhone;
    public final String fax;
    public final String cellPhone;
    public final String workPhone;
    public final String homePhone;
    public final RemotePhoneType preferredPhone;
    public final String organization;
    public final String jobTitle;
    public final String nickname;

    /**
     * Each field is copied by plain assignment from the matching ContactFields field, so later
     * reassignments on that ContactFields do not reach this object; a null argument throws
     * NullPointerException on the first read.
     */
    public ContactDetailsUpdate(ContactFields fields) {
        this.directoryNumber = fields.directoryNumber;
        this.givenName = fields.givenName;
        this.familyName = fields.familyName;
        this.chatAddress = fields.chatAddress;
        this.sms = fields.sms;
        this.preferredEmail = fields.preferredEmail;
        this.email1 = fields.email1;
        this.email2 = fields.email2;
        this.otherPhone = fields.otherPhone;
        this.fax = fields.fax;
        this.cellPhone = fields.cellPhone;
        this.workPhone = fields.workPhone;
        this.homePhone = fields.homePhone;
        this.preferredPhone = fields.preferredPhone;
        this.organization = fields.organization;
        this.jobTitle = fields.jobTitle;
        this.nickname = fields.nickname;
    }
}
