package com.cysadex.vm.frontend

import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.text.Html
import android.text.Spanned
import android.view.Menu
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.cysadex.analytics.Analytics
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.global.frontend.MainTab
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.MessageFormat
import max.ActionDispatcher
import max.AnalyticsTracker
import max.AppLog2
import max.BooleanCallback
import max.ButtonClickListener
import max.ContactDisplayInfo
import max.ContactNameLookup
import max.ContactsChangeReceiver
import max.CoroutineDispatchers
import max.DeleteConfirmListener
import max.DeliveryReportLoader
import max.MappedCursor
import max.MessageColumns
import max.MessagesChangedReceiver
import max.BackNavigationCallback
import max.NavigationHelper
import max.PresenceListener
import max.PresenceObserver
import max.RefreshCallback
import max.RemoteServiceInterface2
import max.ReportRecipientsDao
import max.DownloadManager
import max.ServiceBoundActivity
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * DeliveryReportActivity displays delivery status reports for a message.
 */
class DeliveryReportActivity : ServiceBoundActivity(), BooleanCallback, RefreshCallback, BackNavigationCallback, PresenceListener {

    private val deliveryReportLoader by inject<DeliveryReportLoader>()
    internal val coroutineDispatchers by inject<CoroutineDispatchers>()
    internal val contactNameLookup by inject<ContactNameLookup>()
    internal val reportRecipientsDao by inject<ReportRecipientsDao>()
    private var analytics: Analytics? = null
    private var isRead = false
    private var messageId: Long = 0
    private lateinit var messagesChangeReceiver: MessagesChangedReceiver
    private lateinit var contactsChangeReceiver: ContactsChangeReceiver
    private lateinit var presenceObserver: PresenceObserver
    private var messageListInterface: DownloadManager? = null
    private var isTrashView: Boolean = false
    private val notifier = ActionDispatcher(this)
    internal var cursor: Cursor? = null
    private var initialLoadPending: Boolean = false
    private var isActive: Boolean = false
    private var deletedMessageShown = false
    /**
     * Placeholder values. The real colors are resolved from resources in onCreate, before any load
     * can run.
     */
    internal var successColor:Int = 0x000000
    internal var failureColor = 0x000000
    private var numbersColor = 0x000000
    internal var neutralColor = 0x000000

    lateinit var toolbar: MaxToolbar

    internal fun setDetailText(replacementString: String, detailString: String?, colorId: Int, detailView: TextView) =
        setDetailText(this, replacementString, detailString, colorId, detailView)

    companion object {
        private val LOG = AppLog2(DeliveryReportActivity::class.java)

        /**
         * Fills in a detail text view, or hides it if there is no detail string.
         *
         * @param replacementString         message format pattern, given the quoted color, the quoted
         *                                      numbers color and the detail string
         * @param detailString              the detail to show, or null to hide the view
         * @param colorId                   color passed as the first format argument
         * @param detailView                displays the formatted text
         */
        private fun setDetailText(activity: DeliveryReportActivity, replacementString: String, detailString: String?, colorId: Int, detailView: TextView) {
            // A null detail hides the view instead of showing an empty line.
            if(detailString == null) {
                detailView.visibility = View.GONE
            }
            else {
                // Colors are handed over as strings, not Ints, so MessageFormat inserts them as
                // plain decimal digits. An Int argument would get locale grouping, for example
                // -16,711,936. The single quotes reach the HTML as a quoted attribute value,
                // because MessageFormat treats quotes specially only in the pattern, not in the
                // arguments.
                var baseString = MessageFormat.format(
                        replacementString,
                        "'$colorId'",
                        "'${activity.numbersColor}'",
                        detailString
                )
                val messageTypeStringSpanned: Spanned =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // Use the recommended method.
                            Html.fromHtml(baseString, Html.FROM_HTML_MODE_LEGACY)
                        } else {
                            // Fallback method
                            @Suppress("deprecation")
                            Html.fromHtml(baseString)
                        }
                detailView.text = messageTypeStringSpanned
            }
        }
    }

    override fun onBackNavigation(): Boolean {
        finish()
        return true
    }

    /**
     * Every refresh trigger reloads without marking the message as read.
     */
    override fun onRefreshRequested() {
        loadDetails(false)
    }

    override fun onRefreshCompleted() {
        loadDetails(false)
    }

    override fun onPresenceChanged() {
        loadDetails(false)
    }

    override fun setEnabled2(enabled: Boolean) {
        loadDetails(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra is treated as the normal inbox view.
        isTrashView = intent.getBooleanExtra("IsTrash", false)

        contactsChangeReceiver = ContactsChangeReceiver({ onRefreshRequested() }, 5)
        contactsChangeReceiver.register()

        messagesChangeReceiver = MessagesChangedReceiver(this, isTrashView)
        messagesChangeReceiver.register()

        presenceObserver = PresenceObserver(this, this)

        // A non-null savedInstanceState means this is a re-creation, so the view event is not
        // counted again.
        if (savedInstanceState == null) {
            // Only track this event the first time this activity is created, not if we
            // are just re-creating it due to an orientation change
            val analyticsAgent: AnalyticsTracker = get()
            if (analytics == null) {
                val deletedStatus = if (isTrashView) "Deleted" else "Normal"
                val readStatus = if (isRead) "Read" else "Unread"
                val eventAnalytics = Analytics()
                eventAnalytics.put("Type", "Voicemail")
                eventAnalytics.put("DeletedStatus", deletedStatus)
                eventAnalytics.put("ReadStatus", readStatus)
                analytics = eventAnalytics
            }
            analyticsAgent.trackEventWithAnalytics("VM view message", analytics!!)
        }

        // Get the mandatory message ID argument.
        val args = intent.extras
        // A message ID is required. Without one the screen cannot show anything, so creation fails
        // immediately.
        if (args == null || !args.containsKey("MessageId")) {
            throw RuntimeException("Attempted to create activity without mandatory message ID")
        }

        // Get the message Id argument
        args.getLong("MessageId").let {
            messageId = it
            LOG.info("messageId is $messageId")

            // The Activity has just been created
            if (savedInstanceState == null) {
                // Mark the message as read on the first load
                initialLoadPending = true
            }
        }


        isActive = true

        setContentView(R.layout.delivery_report)

        val activityTitle = findViewById<TextView>(R.id.details_type)
        if (activityTitle != null) {
            activityTitle.setText(R.string.delivery_report_activity_title)
        }

        successColor =  ContextCompat.getColor(this, R.color.report_text_success)
        failureColor =  ContextCompat.getColor(this, R.color.report_text_failure)
        numbersColor = ContextCompat.getColor(this, R.color.report_text_numbers)
        neutralColor = ContextCompat.getColor(this, R.color.report_text_neutral)

        //Set up the toolbar.
        toolbar = findViewById(R.id.toolbar) as MaxToolbar
        toolbar.setTitleFromResource(this, R.string.delivery_report_activity_title)

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun onCreateDialog(id: Int): Dialog {
        return when(id) {
            // Dialog 3 is the delete confirmation. Its OK button is handled by
            // DeleteConfirmListener.
            3 -> {
                val deleteConfirm = AlertDialog.Builder(this)
                deleteConfirm.setTitle(R.string.menu_delete)
                deleteConfirm.setMessage(R.string.confirm_delete_msg)
                deleteConfirm.setPositiveButton(R.string.global_OK) { _, _ -> deleteMessage() }
                deleteConfirm.setNegativeButton(R.string.global_Cancel, ButtonClickListener.DELIVERY_REPORT)
                deleteConfirm.create()
            }
            else -> super.onCreateDialog(id)
        }
    }

    /**
     * When this activity is destroyed, clean up any resources like message
     * listeners associated with the activity.
     */
    override fun onDestroy() {
        // Releases the service interface and unregisters receivers registered in onCreate.
        messageListInterface = null
        contactsChangeReceiver.unregister()
        messagesChangeReceiver.unregister()
        presenceObserver.disposables.dispose()
        // Clearing isActive makes any load still in flight discard its result.
        isActive = false
        cursor?.close()
        super.onDestroy()
    }

    /**
     * When this activity is resumed, check that the cursor still has the message.
     * Update the options menu with the latest values.
     */
    override fun onResume() {
        // moveToFirst returns false when the cursor has no rows, meaning the message was removed
        // while this screen was in the background.
        if (cursor != null && !cursor!!.moveToFirst()) {
            // The Cursor no longer has any rows (the current message was deleted),
            // so close this activity.
            LOG.warn("Cursor no longer has any entries, closing activity")
            if (!deletedMessageShown) {
                notifier.show(R.string.details_message_deleted)
            }
            closeAndNavigate()
        }
        invalidateOptionsMenu()
        super.onResume()
    }

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        super.onServiceConnected(name, service)
        // A bind can complete after onDestroy. isActive stops a load from starting against a
        // destroyed activity.
        if (isActive) {
            // Throws if the binder is not a RemoteServiceInterface2.
            messageListInterface = (service as? RemoteServiceInterface2)!!.downloadManager
            // Now that we are connected to the service, update the message details
            loadDetails(true)
            invalidateOptionsMenu()
        }
        else {
            LOG.info("Ignore a connection event because this activity was destroyed")
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        messageListInterface = null
        super.onServiceDisconnected(name)
    }

    /**
     * Loads the details for the message that is being displayed and fills in this
     * screen once they are loaded.
     *
     * @param markAsRead            if true, marks the message as read when the details
     *                              are first loaded
     */
    private fun loadDetails(markAsRead: Boolean) {
        // Skips work once finish() has been called, for example after closeAndNavigate.
        if (this.isFinishing) {
            LOG.info("Asked to load details but activity is destroyed")
            return
        }

        // No load is possible until onServiceConnected supplies the interface. That connection
        // then triggers the first load.
        if (messageListInterface == null) {
            LOG.info("loadDetails but no message list interface yet")
            return
        }

        lifecycleScope.launch {
            var queried: Cursor? = null
            val newCursor = try { withContext(coroutineDispatchers.dispatchers.background()) {
                val cursor = messageListInterface?.queryById(messageId).also { queried = it }
                if (cursor == null || !cursor.moveToFirst()) {
                    cursor
                } else {
                    val contactInfo = contactNameLookup.getContactInfoForMsg(cursor, true, null)
                    val idColumn = cursor.getColumnIndexOrThrow("_id")
                    // Only one message is looked up, so the map holds one entry keyed by that
                    // row's _id as a string.
                    val stringToContactInfo = HashMap<String, ContactDisplayInfo>(1)
                    stringToContactInfo[cursor.getLong(idColumn).toString()] = contactInfo
                    // Rewinds to before the first row so the wrapping cursor is read from the
                    // start, like a freshly queried cursor.
                    cursor.moveToPosition(-1)
                    MappedCursor(cursor, idColumn, stringToContactInfo)
                }
            } } catch (e: CancellationException) {
                queried?.close()
                throw e
            }

            // A destroy while the background query ran cancels this coroutine: withContext then
            // throws, and the catch above closes the queried cursor, which nothing else would close.
            if (!isActive) {
                LOG.warn("onPostExecute service not enabled")
                newCursor?.close()
                return@launch
            }
            if (isFinishing) {
                LOG.warn("finishing")
                newCursor?.close()
                return@launch
            }

            // Closes the previous cursor before replacing it, so each reload holds only one open
            // cursor.
            cursor?.close()
            cursor = newCursor

            // A null or empty cursor means the message no longer exists, for example after it was
            // deleted elsewhere.
            if (newCursor == null || !newCursor.moveToFirst()) {
                // update was deleted behind the scenes, close it.
                LOG.info("update deleted message")
                if (!deletedMessageShown) {
                    notifier.show(R.string.details_message_deleted)
                }
                closeAndNavigate()
            } else {
                // The read column holds 1 for a read message; any other value counts as unread.
                isRead = cursor!!.getInt(MessageColumns.readColumn) == 1
                showReportDetails()
                invalidateOptionsMenu()
            }

            // Marking as read happens only on a fresh creation and only for the load started by
            // the service connection. Refresh callbacks pass false.
            if (initialLoadPending) {
                if (!isRead && markAsRead) {
                    // Mark the message as read in the inbox (1) or trash (2)
                    val interfaceCopy =
                        messageListInterface!!
                    interfaceCopy.markRead(
                        if (isTrashView) 2 else 1,
                        messageId,
                        true
                    )
                    // Updates the local flag directly instead of waiting for the next reload.
                    isRead = true
                }
            }
        }
    }

    /**
     * Fills in the delivery report details for the current message.
     */
    private fun showReportDetails() {
        lifecycleScope.launch {
            // Passes the current cursor; this runs only after loadDetails has confirmed it has a
            // first row.
            deliveryReportLoader.getDeliveryReportDetailsQueryWithCallback(this@DeliveryReportActivity, successColor, failureColor, neutralColor, cursor!!) { format, detail, color, view ->
                setDetailText(this@DeliveryReportActivity, format, detail, color, view)
            }
        }
    }

    /** Deletes the message shown (for good when it is already in the deleted items) and leaves. */
    private fun deleteMessage() {
        LOG.logUserAction("Delete message $messageId")
        messageListInterface?.deleteMessage(if (isTrashView) 2 else 1, messageId)
        closeAndNavigate()
    }

    private fun closeAndNavigate() {
        if (isTrashView) {
            // If the variable is present then the navigation is from the delete item list activity
            val deletedItemsListIntent = NavigationHelper.INSTANCE.buildIntent(this, DeletedItemsListActivity::class.java, null, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(deletedItemsListIntent)

            finish()
        } else {
            // Opens the inbox tab and then finishes this screen, returning the user to a list.
            NavigationHelper.INSTANCE.openTab(this, MainTab.INBOX, 0)
            finish()
        }
    }
}
