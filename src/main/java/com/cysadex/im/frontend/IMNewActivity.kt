/*
 * Hosts the screen for starting a new instant-message conversation and fills in its recipients and
 * draft from the launching intent. onCreate runs once per fresh launch: an intent without a data
 * URI is handed to prefillFromIntent, which reads the fragments in the layout, while a data URI is
 * reduced to one number plus an optional body and passed to NewConversationLoader on the lifecycle
 * scope. A logout receiver is registered in onCreate and released in onDestroy. The
 * ContactActionsListener callbacks open contact creation or a details view, depending on the kind
 * of recipient.
 */
package com.cysadex.im.frontend

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.lifecycle.lifecycleScope
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.contacts.frontend.ContactDetailsActivity
import com.cysadex.im.frontend.textsender.TextSender
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import max.AccountException
import max.AppLog2
import max.BaseActivity
import max.ContactActionsListener
import max.ContactRepositoryFactory
import max.ContactsHelper
import max.CoroutineDispatchers
import max.GroupContactHelper
import max.ImLoginController as IMSystem
import max.ImLogoutReceiver
import max.NewConversationLoader
import max.Recipient
import org.koin.core.component.get
import org.koin.core.component.inject

class IMNewActivity : BaseActivity(), ContactActionsListener {

    lateinit var imLogoutReceiver: ImLogoutReceiver

    lateinit var accountSettings: IMSystem

    private val messagingService: ContactsHelper by inject()
    private val conversationManager: GroupContactHelper by inject()
    val dispatcherProvider: CoroutineDispatchers by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_new)
        setToolbar(findViewById<MaxToolbar>(R.id.toolbar))
        findViewById<MaxToolbar>(R.id.toolbar).setBackNavigation()
        findViewById<MaxToolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        accountSettings = ContactRepositoryFactory.getImSystem()
        imLogoutReceiver = ImLogoutReceiver(this).also { it.register() }
        // Prefill runs only when the activity is not being restored, so recreating it does not
        // reapply the intent.
        if (savedInstanceState == null) {
            val uri = intent.data
            var draft = intent.getStringExtra(Intent.EXTRA_TEXT)

            if (uri == null) {
                // This activity was launched with an internal intent.  Use the recipient
                // list from the intent.
                prefillFromIntent()
            } else {
                // This activity was invoked by an implicit system intent.  Extract a
                // single recipient number from the URI.

                // Split off any message body appended to the address.
                var number = uri.schemeSpecificPart!!
                // For a scheme-specific part "5551234?body=Hello", the parts are ["5551234",
                // "Hello"], so the number becomes "5551234" and the draft becomes "Hello",
                // replacing any EXTRA_TEXT; only parts[1] is kept.
                val parts = number.split("[?;]body=".toRegex()).toTypedArray()
                if (parts.size > 1) {
                    number = parts[0]
                    draft = parts[1]
                }
                // The whole string, separators included, is still passed on as a single number.
                if (number.contains(";") || number.contains(",")) {
                    LOG.warn("URI contains multiple recipients - only one currently supported")
                }

                // Now to asynchronously load the conversation
                lifecycleScope.launch {
                    // The loader gets the lifecycle coroutine scope, so its work stops when the
                    // activity is destroyed.
                    NewConversationLoader(this@IMNewActivity, number, draft).invoke(this)
                }
            }
        }

    }

    override fun onDestroy() {
        // Pairs with the register call in onCreate; the lateinit receiver is always set by then.
        imLogoutReceiver.unregister()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                LOG.logUserAction("Clicked 'Home'")
                finish()
            }
            else -> return super.onOptionsItemSelected(item)
        }

        // Returning true marks the home item as handled; other items go to the superclass.
        return true
    }

    override fun onCreateContact(number: String) {
        get<ContactsHelper>().createContact(this, number, -1, null)
    }

    /**
     * Chooses by recipient kind: phone recipients go to the helper, system recipients open group
     * details, and others open ContactDetailsActivity.
     */
    override fun onViewContactPressed(recipient: Recipient) {
        LOG.logUserAction("Clicked 'View Contact': $recipient")
        lifecycleScope.launch {
            try {
                val activity = this@IMNewActivity
                val actionProvider = dispatcherProvider.dispatchers
                if (recipient.isPhone)
                    messagingService.handleViewContactPressed(activity, recipient.phoneNumber)
                else {
                    if (recipient.isSystem) {
                        val groupContactId = withContext(actionProvider.io()) {
                            // The !! throws if a system recipient has no contact id; toLong throws
                            // if the id is not numeric.
                            recipient.contactId()!!.toLong()
                        }
                        conversationManager.showGroupContactDetails(groupContactId, true)
                    } else {
                        val contactId = withContext(actionProvider.io()) {
                            recipient.contactId()
                        }
                        val name = recipient.getNameOrNumber()
                        val intent = Intent(activity, ContactDetailsActivity::class.java)
                        intent.putExtra("prevent chat", true)
                        intent.putExtra("inhibit_click_handler", false)
                        intent.putExtra("read only", false)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        // If no contact id is found, the details screen is not opened and nothing
                        // is shown.
                        if (contactId != null) {
                            intent.putExtra("DisplayContactId", contactId)
                            activity.startActivity(intent)
                        }
                    }
                }
            } catch (e: AccountException) {
                // Only AccountException is caught here; other failures propagate out of the
                // coroutine.
                LOG.info("Account error")
            }

        }
    }

    /**
     * Both fragment lookups use non-null casts, so this fails if the layout lacks either fragment.
     */
    fun prefillFromIntent() {
        val sender = supportFragmentManager.findFragmentById(R.id.textChat) as TextSender
        sender.setAttachmentButtonVisible(false)

        val contactsBar = supportFragmentManager.findFragmentById(R.id.im_new_msg) as NewImSelectContactsBarFragment
        val uri = intent.data
        var draft = intent.getStringExtra(Intent.EXTRA_TEXT)
        if (uri != null) {
            // Split off any message body appended to the address.
            var number = uri.schemeSpecificPart!!
            val parts = number.split("[?;]body=".toRegex()).toTypedArray()
            if (parts.size > 1) {
                number = parts[0]
                draft = parts[1]
            }
            // Clearing first leaves the number from the URI as the only recipient.
            contactsBar.recipients.clear()
            contactsBar.addRecipientsFromText(listOf(number))

            val box = sender.textBox
            box.requestFocus()
            sender.updateTextBoxHeight()
        } else {
            // Get the recipients from the intent
            val extraRecipients = intent.getParcelableArrayListExtra<Recipient?>("recipients")
            if (extraRecipients != null) {
                // With no "recipients" extra, the contacts bar is left unchanged and clear_draft
                // is not read.
                contactsBar.setRecipients(extraRecipients)
                // If the draft has been cleared, ensure no draft is present
                if (intent.getBooleanExtra("clear_draft", false)) {
                    sender.restoreDraft(null)
                }
            }
        }

        // If a draft message has been set then display it.
        if (draft != null)
            // Runs after any clear_draft reset, so a non-null EXTRA_TEXT still ends up as the
            // shown draft.
            sender.restoreDraft(draft)
    }

    companion object {
        /**
         * A single logger shared by all instances of the activity.
         */
        val LOG = AppLog2(IMNewActivity::class.java)
    }
}
