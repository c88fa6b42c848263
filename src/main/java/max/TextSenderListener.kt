/*
 * Supplies the UI callbacks of a message-sending flow by acting on a contact-selection fragment.
 * Dismiss detaches the fragment's contacts observer and cancel reattaches it. A successful send
 * removes each matched recipient from the fragment's selection and stores the result.
 */
package max

import androidx.lifecycle.lifecycleScope
import com.cysadex.im.frontend.NewImSelectContactsBarFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TextSenderListener(
    private val fragment: NewImSelectContactsBarFragment,
    private val contactHelper: GroupContactHelper
) :
    UiCallbacks {

    override fun dismiss() {
        fragment.unregisterContactsObserver()
    }

    override fun showMessage(recipientJid: String) {
        onSendSuccess(arrayOf(recipientJid))
        // After the single-recipient success handling is launched, the preference under the
        // fragment's recipients key is disabled.
        fragment.contactLookup.disablePreference(fragment.recipientsKey)

    }


    override fun onSendSuccess(recipients: Array<String>) {
        // For each sent id, the selected recipients are unpacked in turn and their formatted
        // numbers are compared with the id. At most one recipient is removed per id, and ids are
        // logged only as hashes.
        fragment.lifecycleScope.launch {
            for (id in recipients) {
                NewImSelectContactsBarFragment.LOG3.info("Try to find " + PiiRedactor.instance.hash(id))

                // Remove the selected recipient whose unpacked number matches this id
                var found = false
                for (recipient in fragment.recipients) {
                    // Unpacking runs on the IO dispatcher, and the coroutine then resumes in the
                    // fragment's lifecycle scope for the comparison and removal.
                    val unpackedRecipients = withContext(fragment.lazyDispatchers.value.dispatchers.io()) {
                        contactHelper.unpackRecipients(listOf(recipient))
                    }
                    for (unpacked in unpackedRecipients) {
                        val number = unpacked.formatNumber(fragment.imSystem)
                        if (number == id) {
                            fragment.removeRecipient(recipient)
                            fragment.storeRecipients()
                            NewImSelectContactsBarFragment.LOG3.info("Found " + PiiRedactor.instance.hash(number))
                            found = true
                            break
                        }
                    }
                    // Stops scanning further recipients once this id has been matched.
                    if (found) break
                }

                if (!found) NewImSelectContactsBarFragment.LOG3.warn("Failed to find: " + PiiRedactor.instance.hash(id))
            }
        }


    }

    override fun onCancel() {
        fragment.registerContactsObserver()

    }
}
