package max

import android.content.Context
import android.content.Intent
import android.os.Handler
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.engine.AppService
import kotlinx.coroutines.runBlocking

/**
 * Decides whether a contact may gain an IM address on a first chat, and asks the service to add it
 * to the roster.
 */
public class ChatHelper(
    private val context: Context,
    private val phoneNumbers: PhoneNumberFormatter,
    private val sipStore: PpsStore,
    private val brandingUtils: BrandingUtils,
    private val cdapRepository: CdapRepository,
    private val imHelper: ChatPreferences,
    private val contactsRepository: ContactsRepository,
) {

    public fun formatNumber(number: String): String? {
        // If national formatting returns null, the raw number is used before adding the domain.
        val nationalNumber = phoneNumbers.formatNational(number) ?: number
        return ImHelper.addDomainIfMissing(nationalNumber)
    }

    public suspend fun isAddContactOnFirstChatAllowed(number: String?): Boolean {
        // A null number or an unknown contact is never allowed.
        if (number == null) {
            return false
        }

        val contact = contactsRepository.contactDataSource.getContactsByNumber(number).firstOrNull()
        if (contact != null) {
            return canAddImAddress(contact)
        } else {
            return false
        }
    }

    public fun canAddImAddress(displayableContact: Contact): Boolean {
        val ppsData = sipStore.getOrLoadPpsData()
        // Without PPS data the other settings are not consulted, and the result is false.
        if (ppsData == null) {
            return false
        }
        // Adding a contact on the first chat needs chat to be signed in, the auto-add IM address setting,
        //  both a background switch and a managed raw contact, and CommPortal IM provisioning without
        //  background auto-provisioning.
        val signedIn = !PreferenceStore2.getBoolean("signed out", false)
        val autoAddImAddress = cdapRepository.getBoolean("com.cysadex.cp.New_Horizon_Communications_1216.AutoAddImAddress", false)
        val hasBackgroundSwitch = displayableContact.rawContacts.any { it.isBackgroundSwitchType() }
        val hasManaged = displayableContact.rawContacts.any { it.isManagedType() }
        val commPortalProvisioning = imHelper.isCommPortalProvisioning()
        val autoProvBgIm = imHelper.isAutoProvBgIm()
        return signedIn &&
                autoAddImAddress &&
                hasBackgroundSwitch &&
                hasManaged &&
                commPortalProvisioning &&
                !autoProvBgIm
    }


    /**
     * Starts a chat with the given number, adding the contact to the roster first when needed.
     * @param phoneNumber: Number or IM address to start a chat with.
     */
    public fun startChat(phoneNumber: String?, nickname: String, listener: ChatListener) {
        if (phoneNumber == null) {
            listener.onError(null)
        } else {
            // Blocks the calling thread until the lookup finishes. getById!! throws when no
            // contact matches.
            runBlocking {
                val displayableContact: Contact = contactsRepository.getById(phoneNumber)!!
                addToRoster(displayableContact, nickname, listener)
            }
        }
    }


    public fun addToRoster(displayableContact: Contact, nickname: String, listener: ChatListener) {
        // A contact that already has an MNS address is used as it is.
        val mnsAddress = displayableContact.primaryAddress()
        if (mnsAddress != null) {
            listener.onError(mnsAddress)
            return
        }

        // The first raw contact with a work phone supplies the number.
        val workPhone: String? = displayableContact.rawContacts.firstOrNull { it.data.workPhone != null }?.data?.workPhone

          if (workPhone != null && canAddImAddress(displayableContact)) {
              val imAddress = formatNumber(workPhone)
              // Addresses, names and numbers are hashed before logging.
              log.info("Generated IM address ${PiiRedactor.instance.hash(imAddress)} for user: ${PiiRedactor.instance.hash(nickname)} with number: ${PiiRedactor.instance.hash(workPhone)}")

              // Ask the service to add the contact to the roster; the receiver reports the result.
              AddToRosterReceiver(Handler(), imAddress!!, nickname, workPhone, listener).also {

                  val intent = Intent(context, AppService::class.java).apply {
                      action = "com.cysadex.cp.New_Horizon_Communications_1216.im.ADD_TO_ROSTER"
                      putExtra("remote jid", imAddress)
                      putExtra("nickname", nickname)
                      putExtra("receiver", it)
                  }

                  // onStarted fires before the service starts, so it always precedes the
                  // receiver's result.
                  listener.onStarted()
                  context.startService(intent)
              }
        } else {
            listener.onError(null)
        }
    }

    public interface ChatListener {

        public fun onStarted()

        public fun onCompleted(imAddress: String)

        public fun onWarning(messageId: String)

        /**
         * A null messageId means no specific message, as on a null number or an ineligible
         * contact.
         */
        public fun onError(messageId: String?)

    }

    companion object {
        private val log = AppLog2(ChatHelper::class.java)
    }
}
