package max

import com.cysadex.contacts.model.remote.RemoteEmailType
import com.cysadex.contacts.model.remote.RemotePhoneType
import java.util.Date

/** Conversions between the stored raw contact rows and RawContact, and its preferred-field checks. */
object ContactMapper {

    /** A RawContact from the row read without its dates; it counts as updated now. */
    @JvmStatic
    fun toRawContact(row: SimplifiedRawContact): RawContact {
        val data = ContactFields(
            row.directoryNumber, row.givenName, row.familyName, row.chatAddress, row.sms,
            row.preferredEmail, row.email1, row.email2, row.otherPhone, row.fax, row.cellPhone,
            row.workPhone, row.homePhone, row.preferredPhone, row.organization, row.jobTitle,
            row.nickname, row.isDeleted
        )
        data.photo = row.thumbnail
        return RawContact(
            row.uid, row.serverUid, row.displayContactId, row.contactGroupId, row.nativeContactRawId,
            row.contactType, data, row.dataHash, row.contactSourceAccount ?: "", row.isAdditionalNumber,
            row.isLargeBGContact, row.isLinked, row.isPrimaryContact, null, Date()
        )
    }

    /** The columns of [contact] that a sync rewrites. */
    @JvmStatic
    fun toUpdate(contact: RawContact): RawContactUpdate = RawContactUpdate(contact)

    /** Whether [type] is the contact's preferred phone number. */
    @JvmStatic
    fun hasPhoneType(contact: RawContact, type: RemotePhoneType): Boolean = contact.data?.preferredPhone == type

    /** Whether [type] is the contact's preferred e-mail address. */
    @JvmStatic
    fun hasEmailType(contact: RawContact, type: RemoteEmailType): Boolean = contact.data?.preferredEmail == type
}

/** Whether [type] is this contact's preferred phone number. */
fun RawContact.hasPhoneType(type: RemotePhoneType): Boolean = ContactMapper.hasPhoneType(this, type)

/** Whether [type] is this contact's preferred e-mail address. */
fun RawContact.hasEmailType(type: RemoteEmailType): Boolean = ContactMapper.hasEmailType(this, type)
