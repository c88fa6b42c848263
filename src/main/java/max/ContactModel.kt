package max

import com.cysadex.contacts.model.remote.RemoteEmailType
import com.cysadex.contacts.model.remote.RemotePhoneType
import org.jxmpp.jid.Jid

/**
 * A server contact mapped for storing (see [RawContactMapper]): its names and numbers in the
 * fields the insert formats and stores, one subclass a contact source.
 */
sealed class ContactModel {
    var firstName: String? = null
    var lastName: String? = null

    /** A CommPortal address book entry. */
    class CPContact(
        val id: String?,
        val nickname: String?,
        val emailType: RemoteEmailType?,
        val email1: String?,
        val email2: String?,
        var otherPhone: String?,
        var faxPhone: String?,
        var cellPhone: String?,
        var workPhone: String?,
        var homePhone: String?,
        val phoneType: RemotePhoneType?,
        val company: String?,
        val jobTitle: String?,
        val imAddress: String?
    ) : ContactModel()

    /** A business group contact: its name, the number it is reached on and the numbers stored. */
    sealed class BGContactModel(private val fullName: String?, private val associatedTel: String?, val imNumber: String?) :
        ContactModel() {
        var phone1: String? = null
        var phone2: String? = null
        var phone3: String? = null

        fun getFullName(): String? = fullName

        fun getAssociatedTel(): String? = associatedTel

        /** The server gives business group contacts no home number. */
        fun getHomePhone(): String? = null
    }

    /** A member of the user's business group; a shared line is an additional number of it. */
    class OnSwitchBGContact(
        fullName: String?,
        associatedTel: String?,
        val serverId: String,
        val isSharedLine: Boolean?
    ) : BGContactModel(fullName, associatedTel, associatedTel)

    /** A number outside the group that the group dials. */
    class OffSwitchBGContact(fullName: String?, associatedTel: String?) : BGContactModel(fullName, associatedTel, null)

    /** A chat roster entry. */
    class IMContact(val nickname: String?, val jid: Jid?) : ContactModel()
}
