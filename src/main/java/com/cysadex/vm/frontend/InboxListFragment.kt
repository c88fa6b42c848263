/*
 * Shows the inbox message list in one of three modes (all, voicemail or fax), chosen from the
 * fragment arguments, and takes its cursor from the voicemail service held by the parent list
 * fragment. Menu and swipe-to-refresh actions call into that service and then re-run loader 0 to
 * reload the list. Deletes go straight through when trash is allowed; otherwise a confirmation
 * dialog targeting this fragment is shown first. A scroll listener keeps the last position, which
 * onResume restores only after the user opened settings or deleted items. A broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, stops the refresh spinner when message
 * lists change.
 */
package com.cysadex.vm.frontend

import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.os.IBinder
import android.view.ContextMenu
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ListView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.global.frontend.MainTab
import kotlinx.coroutines.runBlocking
import max.AnalyticsTracker
import max.AppLog2
import max.ActionReceiverBase
import max.ConfirmDeleteAllDialogFragment
import max.ConfirmDeleteDialogFragment
import max.EnumMappings
import max.FeatureAnalyticsTracker
import max.MessageColumns
import max.MessageManager
import org.koin.core.component.get
import org.koin.core.component.inject

class InboxListFragment : MessageListFragment(), SwipeRefreshLayout.OnRefreshListener, MessageListFragment.CountListener {

    /**
     * Receives the marked count in onCountChanged, but only in the voicemail and fax modes.
     */
    private val messageMarker: FeatureAnalyticsTracker by inject()

    /**
     * Stays ALL unless onCreate finds fragment arguments carrying "key:inbox:type".
     */
    private var inboxType = InboxTypes.ALL
    private var listView: ListView? = null

    // Variables used to store the current scroll position, and to determine whether we should restore
    // it on resume (it must be restored if we access the settings screen from this one)
    private var savedFirstVisiblePosition = 0
    private var savedTopOffset = 0
    /**
     * While true, the scroll listener stops overwriting the saved position, so scrolling that
     * happens while away cannot replace the spot to return to.
     */
    private var restoreScrollPending = false

    /**
     * Receives the same count that the parent list reports through onCountChanged, in every inbox
     * mode.
     */
    interface OnItemMarkedListener {
        fun onItemMarked(position: Int)
    }

    private var listChangedReceiver = MessageListChangedReceiver()

    /**
     * Set by the host; when null, counts are not forwarded anywhere.
     */
    var receiver: OnItemMarkedListener? = null

    /**
     * Tells the voicemail service whether this list is on screen: showing it stamps the mailbox as
     * viewed. Null until the service is connected.
     */
    val listLoaded: FolderVisibility?
        get() = voicemailService?.let { FolderVisibility(it, mailboxType) }

    /**
     * Binds a fixed folder number to the manager so that callers only toggle visibility on or off.
     */
    class FolderVisibility(private val messages: MessageManager, private val folder: Int) {
        fun onShown() = messages.setFolderVisible(folder, true)

        fun onHidden() = messages.setFolderVisible(folder, false)
    }

    /**
     * This mailbox number is passed to canPerformAction and to the service's delete, delete-all
     * and refresh calls.
     */
    override fun getMailboxType() = 1

    // Get the correct cursor
    override fun getMessageCursor(): Cursor? {
        // ALL falls to queryInbox; each branch yields null while no service is connected.
        return when (inboxType) {
            InboxTypes.VOICEMAIL -> voicemailService?.voicemailCursor
            InboxTypes.FAX -> voicemailService?.faxCursor
            else -> voicemailService?.queryInbox()
        }
    }

    /**
     * Returns true, meaning a sync is needed, when last_mailbox_sync is missing or 0; any other
     * value, e.g. 5, gives false, and null values give false.
     */
    override fun updateFromValues(values: ContentValues?): Boolean {

        if (values == null) {
            return false
        }

        val lastSyncTime = values.getAsLong("last_mailbox_sync")
        val backgroundSync = (lastSyncTime == null || lastSyncTime == 0L)
        LOG.info("Inbox last sync time: ${lastSyncTime}. Inbox needs sync: $backgroundSync")
        return backgroundSync
    }

    override fun deleteMessage(messageId: Long) {
        if (trashAllowed) {
            // We allow trash so we don't need confirmation
            LOG.info("Permission not needed - delete message")
            deleteMessage2(messageId)
        } else {
            LOG.info("No trash - ask for confirmation")
            // With no fragment manager, no transaction exists, so the dialog is never shown and
            // the message stays.
            val fm = fragmentManager
            val ft = fm?.beginTransaction()
            // Putting the transaction on the back stack lets Back pop the dialog like any other
            // back-stack entry.
            ft?.addToBackStack(null)

            // Display the fragment on top of the UI
            val dialog = ConfirmDeleteDialogFragment()
            // Ensure it gets the pointer to the list
            dialog.setTargetFragment(this, 0)
            // Store the id of the message that will be deleted
            dialog.messageId = messageId
            ft?.run {
                dialog.show(this, "ConfirmDeleteDialogFragment")
            }
        }
    }

    /**
     * Performs the actual deletion with no confirmation; deleteMessage calls it directly when
     * trash is allowed.
     */
    fun deleteMessage2(messageId: Long) {
        LOG.info("Delete message $messageId")
        // Actually delete the message
        voicemailService?.deleteMessage(mailboxType, messageId)

        // Refresh Database immediately
        if (isAdded) {
            // loaderManager needs an attached host, so the reload runs only while the fragment is
            // added.
            loaderManager.initLoader<Cursor>(0, null, this)
        }
    }

    fun deleteAllMessages() {
        voicemailService?.deleteAll(mailboxType)

        // Refresh Database immediately
        if (isAdded) {
            loaderManager.initLoader<Cursor>(0, null, this)
        }
    }

    fun refreshMessages() {
        LOG.logUserAction("Selected refresh")

        // When the action is not allowed, the else branch clears the spinner so that a swipe does
        // not leave it spinning.
        val allowed = EnumMappings.canPerformAction(mailboxType, R.string.error_toast_preamble_update)

        if (allowed) {
            // The spinner is switched off again by MessageListChangedReceiver once the
            // lists-changed broadcast arrives.
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.isRefreshing = true

            voicemailService?.refreshMailbox(mailboxType, true)

            // Refresh loader to make sure new messages are shown
            if (isAdded) {
                loaderManager.initLoader<Cursor>(0, null, this)
            }

            // Resolved from Koin on each refresh rather than held in a field.
            val analyticsTracker = get<AnalyticsTracker>()
            analyticsTracker.trackEventWithData("Tab refreshed", "Tab", MainTab.INBOX)
        } else {
            val layout = view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            layout?.isRefreshing = false
        }
    }

    /**
     * Called by the parent because onViewCreated registers this fragment as countListener;
     * VOICEMAIL reports under the INBOX tab, FAX under FAXES, and ALL reports nothing.
     */
    override fun onCountChanged(count: Int) {
        receiver?.onItemMarked(count)
        when (inboxType) {
            InboxTypes.VOICEMAIL -> messageMarker.onFeatureUsed(
                    MainTab.INBOX, count)
            InboxTypes.FAX -> messageMarker.onFeatureUsed(
                    MainTab.FAXES, count)
            else -> {
                // nothing to do here
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Voicemail and fax lists get distinct view ids; ALL keeps the id the list already had.
        listView = getListView()
        listView?.divider = null
        listView?.setBackgroundResource(R.color.CARD_BKG_COLOR)

        when (inboxType) {
            InboxTypes.VOICEMAIL -> {
                listView?.id = R.id.voicemail_list_id
            }
            InboxTypes.FAX -> {
                listView?.id = R.id.fax_list_id
            }
            else -> {
            }
        }

        // Store scroll position
        listView?.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(view: AbsListView, firstVisibleItem: Int,
                                  visibleItemCount: Int, totalItemCount: Int) {
                // Saves the first visible index and its child's top offset, e.g. 12 and -30, which
                // onResume later passes to setSelectionFromTop(12, -30); nothing is saved while no
                // child exists.
                val v = listView?.getChildAt(0)
                if (v != null && !restoreScrollPending) {
                    savedFirstVisiblePosition = listView?.firstVisiblePosition ?: 0
                    savedTopOffset = v.top
                }
            }

            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}
        })
        listView?.apply {
            registerForContextMenu(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // inboxType is replaced only when arguments were supplied.
        arguments?.run {
            val args = requireArguments()
            val type = args.getSerializable("key:inbox:type") as InboxTypes
            inboxType = type
        }

        // Paired with unregister in onDestroy so the receiver lives exactly as long as the
        // fragment.
        listChangedReceiver.register()
    }

    /**
     * Trims the shared menu: call-log items always go, deleted items go without trash, and fax
     * keeps only the media variant of mark-all while the other modes keep only the plain one.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        menu.removeItem(R.id.call_log_refresh)
        menu.removeItem(R.id.call_log_clear)

        if (!trashAllowed) {
            // This menu item is not needed if there is no trash
            menu.removeItem(R.id.voicemail_list_menu_deleted_items)
        }
        if (inboxType == InboxTypes.FAX) {
            menu.removeItem(R.id.voicemail_list_menu_mark_all)
        } else {
            menu.removeItem(R.id.voicemail_list_menu_mark_all_media)
        }
    }

    override fun onDestroy() {
        listChangedReceiver.unregister()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Stays true for the items handled here; the else branch takes the superclass's answer.
        var handled = true
        when (val id = item.itemId) {

            R.id.voicemail_list_menu_mark_all, R.id.voicemail_list_menu_mark_all_media -> {
                LOG.logUserAction("Selected mark all")
                voicemailService?.markAllRead()
                if (isAdded) {
                    loaderManager.initLoader<Cursor>(0, null, this)
                }
            }

            R.id.voicemail_list_menu_delete_all -> {
                LOG.logUserAction("Selected delete all")
                if (trashAllowed) {
                    // No confirmation needed if we have trash
                    deleteAllMessages()
                } else {
                    // Add confirmation fragment
                    val fm = fragmentManager
                    val ft = fm?.beginTransaction()
                    ft?.addToBackStack(null)

                    // Display the fragment on top of the UI
                    val dialog = ConfirmDeleteAllDialogFragment()
                    dialog.setTargetFragment(this, 0)
                    ft?.run {
                        dialog.show(this, "ConfirmDeleteAllDialog")
                    }
                }
            }

            R.id.voicemail_list_menu_deleted_items -> {
                LOG.logUserAction("Selected deleted items")
                startActivity(Intent(hostActivity, DeletedItemsListActivity::class.java))
                // Marks the position for restoring when the user comes back from the deleted-items
                // screen.
                restoreScrollPending = true
            }

            R.id.voicemail_list_menu_refresh -> refreshMessages()

            // Else call superclass
            else -> {
                // Settings is opened by the superclass, so the scroll restore is only flagged once
                // that call reports the item as handled.
                handled = super.onOptionsItemSelected(item)
                // Set restoreScrollPending to true if we're going into settings
                if (handled && id == R.id.menu_settings) {
                    restoreScrollPending = true
                }
            }
        }

        return handled
    }

    override fun onRefresh() {
        refreshMessages()
    }

    override fun onResume() {
        // Scroll back to saved top position if necessary
        if (restoreScrollPending) {
            // Runs before super.onResume and clears the flag, so the saved position is applied
            // only once per trip away.
            listView?.setSelectionFromTop(savedFirstVisiblePosition, savedTopOffset)
            restoreScrollPending = false
        }

        super.onResume()
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        super.onServiceConnected(name, service)

        // Rebuilds the options menu now that the service is bound, so onCreateOptionsMenu runs
        // again.
        hostActivity.invalidateOptionsMenu()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layout = this.view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        layout?.setOnRefreshListener(this)

        // Registers this fragment so the parent delivers count changes to onCountChanged.
        countListener = this
    }

    override fun addContextMenuItems(menu: ContextMenu, menuInfo: AdapterView.AdapterContextMenuInfo, async: Boolean) {
        LOG.logUserAction("Show Messages context menu")

        // Runs the helper calls to completion on the calling thread, so every item is added before
        // the method returns.
        runBlocking {
            maybeAddCallBackMenuItem(menu, menuInfo, async)
            maybeAddInviteToMeetingMenuItem(menu, menuInfo, async)
            // Item id 1 is the delete entry.
            menu.add(0, 1, 0, getString(R.string.menu_delete_message))
            maybeAddReplyMenuItem(menu, menuInfo, async)

            // Message types 0 and 4 get heard/unheard wording, other types read/unread; with no
            // adapter this is false.
            val isVoicemail = cursorAdapter?.let {
                val cursor = it.getItem(menuInfo.position) as Cursor
                val type = cursor.getInt(MessageColumns.typeColumn)
                (type == 0) || (type == 4)
            } ?: false

            val alreadyRead = cursorAdapter?.let {
                val cursor = it.getItem(menuInfo.position) as Cursor
                cursor.getInt(MessageColumns.readColumn) == 1
            } ?: false

            val menuResId: Int
            if (alreadyRead) {
                menuResId = if (isVoicemail) R.string.menu_mark_unheard else R.string.menu_mark_unread
            } else {
                menuResId = if (isVoicemail) R.string.menu_mark_heard else R.string.menu_mark_read
            }
            // A read item gets id 9 and the "mark unread/unheard" text, an unread one id 7 and
            // "mark read/heard"; for example, a read voicemail shows menu_mark_unheard with id 9.
            menu.add(0, if (alreadyRead) 9 else 7, 0, getString(menuResId))

            maybeAddContactMenuItem(menu, menuInfo, async)
        }
    }

    /**
     * Sent through the fragment arguments under "key:inbox:type" to pick the cursor, view id, menu
     * items and analytics tab.
     */
    enum class InboxTypes {
        ALL, VOICEMAIL, FAX
    }

    /**
     * Only clears the refresh spinner on a matching action; it does not reload the list itself.
     */
    inner class MessageListChangedReceiver : ActionReceiverBase("com.cysadex.cp.New_Horizon_Communications_1216.MESSAGE_LIST_CHANGED") {
        override fun onReceive(context: Context, intent: Intent) {
            if (action == intent.action) {
                LOG.info("Received broadcast that message lists have changed")
                val layout = view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
                layout?.isRefreshing = false
            }
        }
    }

    companion object {
        /**
         * Shared by all instances and by the inner receiver for logging and user-action records.
         */
        private val LOG = AppLog2(InboxListFragment::class.java)
    }
}
