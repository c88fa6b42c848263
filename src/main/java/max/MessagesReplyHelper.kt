package max

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.provider.ContactsContract
import com.cysadex.analytics.Analytics
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.vm.frontend.ShareTargetDialog
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

/**
 * Helper class for getting email addresses and phone numbers from contacts to reply to messages with.
 */
class MessagesReplyHelper(
    private val context: Activity,
    private val contactDisplayUtils: ContactDisplayUtils,
    private val contactsRepository: ContactsRepository,
    private val contactNumberUtils: ContactNumberUtils,
    private val imHelper: ChatPreferences,
    private val phoneNumbers: PhoneNumberFormatter,
) : KoinComponent {
    /**
     * One SmsSender is resolved from Koin, bound to this activity, and shared by all callers.
     */
    private val replyHelper: Lazy<SmsSender> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get {
            parametersOf(context)
        }
    }

    fun createReplyMenu(
        number: String?,
        mediaType: Int,
        analytics: Analytics?,
        createSMS: Boolean,
        showEmail: Boolean,
    ) {
        // runBlocking blocks the calling thread until the name lookup finishes.
        val contactNameList = runBlocking { contactNumberUtils.getNamesFromNumber(number.orEmpty()) }
        val contactId = contactNameList.firstOrNull()?.name

        // When integrated SMS is allowed, the message is sent directly and no chooser is shown.
        if (createSMS && imHelper.isIntegratedSmsAllowed()) {
            replyHelper.value.sendSms(contactId, number)
            return
        }

        val title: String = context.getString(R.string.details_popup_menu_reply_via)
        var emailAddressMap = HashMap<String, String>()
        var phoneNumberMap = HashMap<String, String>()

        if (contactNameList.isNotEmpty()) {
            val contactInfo = contactId?.let { runBlocking { contactsRepository.getById(it) } }
            if (contactInfo != null) {
                // get the phone number and email addresses details to list to
                emailAddressMap = contactDisplayUtils.getLabeledValues(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, contactInfo, false)
                phoneNumberMap = contactDisplayUtils.getPhoneNumbers(contactInfo)
            }
        } else {
            val formattedNumber = phoneNumbers.formatForDisplay(number)
            // With no matching contact, a non-null `number` is added. The map is keyed by the display
            // form and holds the raw number as the value.
            if (formattedNumber != null && number != null) {
                phoneNumberMap[formattedNumber] = number
            }
        }

        // add email option to reply with if the contact has email addresses and the reply email option is enabled
        val emailIntent = Intent(Intent.ACTION_SEND)
        val emailAppsToShow =
            if ((emailAddressMap.isNotEmpty()) && (showEmail)) {
                emailIntent.putExtra(Intent.EXTRA_EMAIL, emailAddressMap.values.toTypedArray())
                emailIntent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    when (mediaType) {
                        0 -> context.getString(R.string.voicemail_reply_email_subject)
                        2 -> context.getString(R.string.fax_reply_email_subject)
                        4 -> context.getString(R.string.videomail_reply_email_subject)
                        else -> null
                    },
                )
                // get the email apps to display in the chooser
                EmailClientLauncher.queryEmailActivities(context.packageManager)
            } else {
                listOf()
            }

        val smsIntent = replyHelper.value.createSmsIntent(number)
        // SMS apps are listed only when `createSMS` is set; otherwise the SMS option is offered
        // with no apps.
        val smsAppsToShow = if (createSMS) replyHelper.value.querySmsApps(smsIntent) else listOf()

        val emailAddresses = ArrayList(emailAddressMap.values)
        val emailResolution =
            IntentResolution.StringListResolution(
                emailIntent,
                emailAppsToShow,
                emailAddresses,
            )
        // A null SMS intent gives the dialog no SMS resolution.
        val smsResolution = smsIntent?.let { IntentResolution.MappedResolution(smsIntent, smsAppsToShow, phoneNumberMap) }

        ShareTargetDialog(context, title, emailResolution, smsResolution, "VM replied", analytics).show()
    }

    private fun getContactInfo(cursor: Cursor): ContactDisplayInfo {
        // The cursor must be a MappedCursor whose current value is a Pair with ContactDisplayInfo first;
        // any other shape throws ClassCastException.
        return ((cursor as MappedCursor<*>).currentValue!! as Pair<*, *>).first as ContactDisplayInfo
    }

    fun isReplyable(cursor: Cursor): Boolean {
        getContactInfo(cursor).apply {
            return !chatAddress.isNullOrEmpty() && presence?.isAvailable() == true
        }
    }

    /**
     * Returns false for a null number, an unmatched contact, or a contact with no displayable
     * emails.
     */
    suspend fun isEmailReplyMechanismAvailable(number: String?): Boolean {
        if (number == null) {
            return false
        }
        val contactId = contactNumberUtils.contactIdFromNumber(number) ?: return false
        val emailsToDisplay = contactDisplayUtils.getEmailAddressesToDisplay(contactId)
        return !emailsToDisplay.isNullOrEmpty()
    }

    /**
     * Reply is offered only when integrated SMS is off and SMS is available.
     */
    val isReplyAvailable: Boolean
        get() = !imHelper.isIntegratedSmsAllowed() && replyHelper.value.isSmsAvailable

    companion object {
        @JvmField val LOG = AppLog2(MessagesReplyHelper::class.java)
    }
}
