package max

import max.ImLoginController as IMSystem
import android.content.Context
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import android.os.Parcel
import android.os.Parcelable
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.common.PhoneNumberFormatter

/**
 * Recipient identified by its raw number, flagged as a system recipient, a phone (SMS) recipient,
 * or neither (a chat address). Equality and hashing use the number alone.
 */
class Recipient (
    name: String?,
    val number: String,
    val isSystem: Boolean,
    val isPhone: Boolean,
    val label: String?) :
    Parcelable,
    KoinComponent
{
    // An empty name is stored as null, so later checks only need to handle null.
    val displayName: String? = when {
        name.isNullOrEmpty() -> null
        else -> name
    }

    val plainNumber: String?
        get() = when {
            // System recipients do not have plain numbers
            isSystem -> null

            // Phone recipients do not have plain numbers either
            isPhone -> null

            // Otherwise the plain number is simply the raw number
            else -> number
        }

    val phoneNumber: String?
        get() = if (isPhone) number else null

    val formattedNumber: String
        get() = when {
            // Some recipients like SMS recipients have multiple ways to
            // display their number:
            // - A loosely formatted version, intended for editable display
            //   and entry.
            // - A strictly formatted version, intended for display in
            //   conversations and notifications.
            //
            // This method returns the latter formatted version.
            isPhone -> {
                get<PhoneNumberFormatter>().formatForDisplay(number)!!
            }

            // Other recipients have no separate way to display their numbers,
            // so simply return the raw number
            else -> number
        }

    // Only the number is compared. A null or non-Recipient argument is turned into false by the
    // caught exceptions.
    override fun equals(other: Any?): Boolean {
        return try {
            number == (other as Recipient?)!!.number
        } catch (e: NullPointerException) {
            false
        } catch (e: ClassCastException) {
            false
        }
    }

    fun getDisplayLabel(context: Context): String {
        return if (isPhone) {
            val formatter = get<PhoneNumberFormatter>()

            if (label != null) {
                "$label: ${formatter.formatForDisplay(number)}"
            } else {
                formatter.formatForDisplay(number)!!
            }
        } else {
            context.getString(R.string.integrated_chat_im_prefix, number)
        }
    }

    suspend fun contactId(): String? {
        return when {
            isSystem -> {
                number
            }

            isPhone -> {
                get<ContactNumberUtils>().contactIdFromNumber(number)
            }

            else -> {
                // Look up contacts by the chat address; only a single match
                // gives a contact ID
                val names = get<ChatLookupUtils>().namesFromChatAddress(number)
                if (names.size == 1) names[0].contactId else null
            }
        }
    }
    // Hashes the number only, matching equals.
    override fun hashCode(): Int {
        return number.hashCode()
    }

    // System recipients never fall back to the number, so they can return null here.
    fun getNameOrNumber() : String? {
        return if (displayName.isNullOrEmpty() && !isSystem)
            formattedNumber
        else
            displayName
    }

    // Prefixes the first three characters of the directory number, e.g. "5551234" with username
    // "2125550000" becomes "2125551234". The username must be non-null and at least three
    // characters long. The label is dropped and the copy is never a system recipient.
    fun promoteToTenDigit(): Recipient {
        log.info("Promote 7 digit number to 10 digit number and retry search")
        // Add the prefix from the directory number
        val directoryNumber = get<PpsStore>().username!!
        val prefix = directoryNumber.substring(0, 3)
        val newNumber = prefix + number
        return Recipient(displayName, newNumber, false, isPhone, null)
    }

    companion object : KoinComponent {
        private val log = AppLog2(Recipient::class.java)

        // Parcelable objects must have a static CREATOR, as implemented below.
        @JvmField
        val CREATOR: Parcelable.Creator<Recipient> = object : Parcelable.Creator<Recipient> {
            // Fields are read in the same order writeToParcel writes them: name, number, isPhone,
            // isSystem. The label is not parcelled, so it comes back as null.
            override fun createFromParcel(source: Parcel): Recipient {
                val displayName = source.readString()
                val number = source.readString()
                val isPhone = source.readByte().toInt() == 1
                val isSystem = source.readByte().toInt() == 1
                // Throws if the parcel held a null number.
                return Recipient(displayName, number!!, isSystem, isPhone, null)
            }

            override fun newArray(size: Int): Array<Recipient?> {
                return arrayOfNulls(size)
            }
        }

        fun fromServiceId(name: String?, serviceId: Long): Recipient {
            return Recipient(name, serviceId.toString(), true, false, null)
        }

        fun fromJid(name: String?, jid: String): Recipient {
            return Recipient(name, jid, false, false, null)
        }

        /**
         * formatForEdit must return non-null here, or this throws.
         */
        fun fromNumber(name: String?, n: String?): Recipient {
            // Reformat the number to allow proper display and editing with unambiguous separators
            val number = get<PhoneNumberFormatter>().formatForEdit(n)!!
            return Recipient(name, number, false, true, null)
        }

        fun createWithAddress(name: String?, address: String): Recipient = fromJid(name, address)

        fun createWithNumber(name: String?, number: String?): Recipient = fromNumber(name, number)

        fun createWithNumberAndLabel(name: String?, number: String, label: String?): Recipient =
            fromNumberWithLabel(name, number, label)

        /** A chat recipient for a user's address. */
        fun atChatNumberForAddress(name: String?, address: String): Recipient = fromJid(name, address)

        /** A group contact, by its id. */
        fun forGroup(name: String?, groupId: Long): Recipient = fromServiceId(name, groupId)

        /** The recipient of a number, as the selection lists compare them. */
        fun Phone(name: String?, number: String?): Recipient = fromNumber(name, number)

        /** The recipient of a group contact, by its id. */
        fun Phone(name: String?, groupId: Long): Recipient = fromServiceId(name, groupId)

        /** The recipient of a meeting room, by its address. */
        fun VMR(name: String?, address: String): Recipient = fromJid(name, address)

        /** A recipient for a chat address (one holding an '@') or else for a number. */
        fun create(name: String?, address: String?): Recipient =
            if (address != null && address.contains('@')) fromJid(name, address) else fromNumber(name, address)

        fun fromNumberWithLabel(name: String?, n: String, label: String?): Recipient {
            // Reformat the number to allow proper display and editing with unambiguous separators
            val number = get<PhoneNumberFormatter>().formatForEdit(n)!!
            return Recipient(name, number, false, true, label)
        }
    }

    fun formatNumber(imSystem: IMSystem) : String? {
        return when {
            isSystem -> null
            isPhone -> imSystem.toSmsJid(number)
            else -> number
        }
    }

    // Stricter than equals: the display name (where two nulls count as equal) and both type flags
    // must also match.
    fun isSameRecipient(recipient: Recipient): Boolean {
        if (this === recipient)
        {
            return true
        }
        return number == recipient.number &&
                (displayName == recipient.displayName || (displayName != null && displayName == recipient.displayName)) &&
                isPhone == recipient.isPhone &&
                isSystem == recipient.isSystem
    }

    // A number is a 'US local' number if the region is 'US' and it is a
    // 7 digit phone number
    val isUsLocalNumber: Boolean
        get() {
            // With no stored region, the region is treated as US.
            val regionCode = PreferenceStore2.getString("com.cysadex.cp.New_Horizon_Communications_1216.RegionCode", "US", false)
            // The length check counts every character of the stored number, separators included.
            return isPhone && "US" == regionCode && number.length == 7
        }

    fun isNumberValid(): Boolean {
        return when {
            isPhone -> ImHelper.isPhoneNumber(phoneNumber)
            isSystem -> true
            else -> ImHelper.isValidImAddress(plainNumber!!)
        }
    }

    // Name and number are hashed so that logs do not carry them in clear.
    override fun toString(): String{
        val sb = StringBuilder()
        sb.append("IMRecipient(")
        if (displayName == null || displayName.isEmpty()) {
            sb.append(PiiRedactor.instance.hash(number))
        } else {
            sb.append(PiiRedactor.instance.hash(displayName))
            sb.append(" (").append(PiiRedactor.instance.hash(number)).append(")")
        }
        sb.append(" SMS:").append(isPhone).append(")")
        return sb.toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    // The write order must stay in step with createFromParcel.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(displayName)
        dest.writeString(number)
        dest.writeByte((if (isPhone) 1 else 0).toByte())
        dest.writeByte((if (isSystem) 1 else 0).toByte())
    }
}
