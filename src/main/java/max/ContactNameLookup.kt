/*
 * Builds display info for a message row from its dial and display numbers. The name falls back in
 * order from the contacts matching the dial number, to a stored name column, to the formatted
 * display number, to a fixed unknown-contact string. The contact id comes from a single match,
 * else the display number, else the chat address. A photo is decoded whenever an id is found, and
 * getContactForMsg reuses this path for the name alone.
 */
package max

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.common.PhoneNumberFormatter
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ContactNameLookup(
    private val context: Context,
    private val phoneNumbers: PhoneNumberFormatter,
    private val contactNumberUtils: ContactNumberUtils,
    private val chatLookupUtils: ChatLookupUtils,
    private val contactsRepository: ContactsRepository,
    private val bitmapUtils: BitmapUtils
) : KoinComponent {

    suspend fun getContactForMsg(cursor: Cursor): String? {
        val result = getContactInfoForMsg(cursor, false, null)
        val name = result.name
        PiiRedactor.getInstance().hash(name)
        return name
    }

    suspend fun getContactInfoForMsg(
        cursor: Cursor,
        includePhoto: Boolean,
        contactMap: HashMap<String?, PresenceStatus>?
    ): ContactDisplayInfo {
        // getColumnIndexOrThrow throws if the cursor lacks either column.
        val dialNumberCol = cursor.getColumnIndexOrThrow("dial_number")
        val displayNumberCol = cursor.getColumnIndexOrThrow("display_number")

        // Optional column with a stored contact name; -1 when the cursor lacks it.
        val nameCol = cursor.getColumnIndex("cp_contact_name")
        var name: String? = null
        var phoneType: String? = null
        var displayContactId: String? = null
        var presenceStatus: PresenceStatus? = null
        var chatAddress: String? = null

        val dialNumber = cursor.getString(dialNumberCol)
        var hasContact = true
        val nameNumbers = get<ContactNumberUtils>().getNamesFromNumber(dialNumber)
        var isFormatted = false
        name = get<ContactDisplayUtils>().formatContactNames(nameNumbers)
        // Phone type and contact id are kept only for exactly one match. With several matches the
        // name is the combined one from formatContactNames, and the id is left to the fallbacks
        // below. No match sets hasContact to false.
        if (nameNumbers.size == 1) {
            phoneType = nameNumbers[0].phoneType
            displayContactId = nameNumbers[0].contactId
        } else if (nameNumbers.isEmpty()) {
            hasContact = false
        }

        // includePhoto gates only this presence lookup, not the photo load below, and presence is
        // kept only for a single match.
        if (includePhoto) {
            val contacts = get<ChatLookupUtils>().presenceFromNumber(dialNumber, contactMap)
            if (contacts.size == 1) {
                presenceStatus = contacts[0].presence
                chatAddress = contacts[0].chatAddress
            }
        }

        if (name.isNullOrEmpty() && nameCol >= 0) {
            name = cursor.getString(nameCol)
        }

        var displayNumber: String? = null
        // With no dial number, displayNumber stays null, so both the formatted-number name and the
        // number-based id lookup are skipped.
        if (dialNumber != null) {
            displayNumber = cursor.getString(displayNumberCol)
        }
        if (name.isNullOrEmpty() && displayNumber != null) {
            name = phoneNumbers.formatForDisplay(displayNumber)
            isFormatted = true
        }
        if (name.isNullOrEmpty()) {
            name = context.getString(R.string.unknown_contact)
        }

        // The chat-address branch is reached only when displayNumber is null, so a failed number
        // lookup does not fall through to it.
        if (displayContactId == null && displayNumber != null) {
            displayContactId = contactNumberUtils.contactIdFromNumber(displayNumber)
        } else if (displayContactId == null && chatAddress != null) {
            displayContactId = chatLookupUtils.contactIdFromChatAddress(chatAddress)
        }

        var photo: Bitmap? = null
        if (displayContactId != null) {
            val contact = contactsRepository.contactDataSource.getContactById(displayContactId)
            if (contact != null && contact.photo != null) {
                photo = bitmapUtils.decode(contact.photo!!)
            }
        }

        return ContactDisplayInfo(
            name, displayNumber, phoneType, isFormatted,
            presenceStatus, chatAddress, hasContact, displayContactId, photo
        )
    }

    companion object {
        private val LOG = AppLog2(ContactNameLookup::class.java)
    }
}
