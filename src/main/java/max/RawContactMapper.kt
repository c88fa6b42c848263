/*
 * Converts server-side contacts from three sources into their ContactModel forms, with one map
 * overload per source type; each copies fields across as they come, with no checks or defaults.
 */
package max

import max.ContactModel.CPContact
import max.ContactModel.IMContact
import max.ContactModel.OffSwitchBGContact
import max.ContactModel.OnSwitchBGContact
import com.cysadex.contacts.model.remote.CPServerContact

/** Maps each source's server contact to the [ContactModel] that the insert formats and stores. */
object RawContactMapper {
    fun map(contact: CPServerContact): CPContact =
        CPContact(
            contact.uid, contact.nickname, contact.preferredEmail, contact.email1, contact.email2,
            contact.otherPhone, contact.fax, contact.cellPhone, contact.workPhone, contact.homePhone,
            contact.preferredPhone, contact.organization, contact.jobTitle, contact.sms
        ).apply {
            firstName = contact.givenName
            lastName = contact.familyName
        }

    /**
     * Only a max.OnSwitchBGContact keeps its subscriber uid and additional-number flag; every
     * other BGContact becomes an off-switch model holding just the name and directory number. The
     * source type is written fully qualified because the imported ContactModel.OnSwitchBGContact
     * hides its simple name.
     */
    fun map(contact: BGContact): ContactModel.BGContactModel =
        when (contact) {
            is max.OnSwitchBGContact ->
                OnSwitchBGContact(contact.name, contact.directoryNumber, contact.subscriberUid, contact.isAdditionalNumber)
            else -> OffSwitchBGContact(contact.name, contact.directoryNumber)
        }

    fun map(contact: IMServerContact): IMContact = IMContact(contact.name, contact.chatAddress)
}
