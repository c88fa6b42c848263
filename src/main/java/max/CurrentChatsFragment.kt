/*
 * Shows the user's current instant-message conversations as a list backed by a cursor loaded from
 * the IM provider's chat URI, with a long-press menu per row and an options menu with sign-out.
 * The loader starts in onActivityCreated, and onLoadFinished swaps the cursor into the adapter and
 * switches the loading, empty and list placeholder views. Contacts changes arrive through
 * onContactsChanged and restart the loader; isRefreshing and refreshPending make a change that
 * lands mid-load trigger exactly one reload after it. The long-press menu is built differently for
 * group chats and for other rows, and for other rows part of it is filled in later by a coroutine.
 * Tapping a row resolves the contact id on the IO dispatcher and then opens the conversation.
 */
package max

import android.app.ActivityManager
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.cysadex.common.ResetType
import com.cysadex.contacts.frontend.ContactDetailsActivity
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.AppService
import com.cysadex.global.frontend.MainTab
import com.cysadex.global.frontend.SplashScreenActivity
import com.cysadex.im.IMProvider
import com.cysadex.im.frontend.ChatEntryPoint
import com.cysadex.im.frontend.IMAddParticipantsActivity
import com.cysadex.im.frontend.IMViewParticipantsActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import max.ChatListEntry.DirectChatEntry
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class CurrentChatsFragment : ServiceBoundFragment(), LoaderManager.LoaderCallbacks<Cursor>, ContactsChangeListener, KoinComponent {

    companion object {
        private val LOG = AppLog2(CurrentChatsFragment::class.java)
    }

    private lateinit var adapter: IMCurrentChatsAdapter
    /**
     * Both receivers are created and registered in onCreate and unregistered in onDestroy, so they
     * live exactly as long as the fragment instance.
     */
    private lateinit var imLogoutReceiver: ImLogoutReceiver
    private lateinit var contactsChangeReceiver: ContactsChangeReceiver
    /**
     * At most one export is tracked: starting a new export cancels the previous one, and onDestroy
     * cancels whatever is still running.
     */
    private var exportHistoryTask: ExportHistoryTask? = null
    /**
     * Set only after initLoader has run, so refreshConversations does nothing before then instead
     * of restarting a loader that was never created.
     */
    private var loaderInitialized = false
    /**
     * Cleared each time a context menu is built and set again by that menu's background lookup for
     * non-group rows; "Add participants" reads it and falls back to the row's own id while it is
     * still null.
     */
    private var selectedConversationId: String? = null
    /**
     * False until the first onLoadFinished; it decides which placeholder state is shown and is
     * passed to the loader as its needsInit flag, so only loads before the first result get true.
     */
    private var cursorLoaded = false
    /**
     * True from onCreateLoader until the load finishes or resets; onContactsChanged reads it to
     * decide whether to reload now or defer.
     */
    private var isRefreshing = false
    /**
     * Records that contacts changed during a running load; several changes during one load
     * collapse into a single extra reload in onLoadFinished.
     */
    private var refreshPending = false
    /**
     * These collaborators are resolved lazily from Koin on first access; chatSettings and
     * chatPreferences are first touched in onCreate when the adapter is built.
     */
    private val chatSettings: ContactDisplayUtils by inject()
    private val chatLookupUtils: ChatLookupUtils by inject()
    private val contactsHelper: ContactsRepository by inject()
    private val contactNameResolver: GroupChatRepository by inject()
    private val chatPreferences: ChatPreferences by inject()
    private val coroutineDispatchers: CoroutineDispatchers by inject()

    /**
     * Loader id 0 is the only loader this fragment uses; initLoader reuses an existing loader with
     * that id instead of querying again, and restartLoader in refreshConversations forces a fresh
     * query.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        listView.divider = null
        LoaderManager.getInstance(this).initLoader(0, null, this)
        loaderInitialized = true
    }

    /**
     * Context item callbacks are offered to fragments until one returns true, so a fragment that
     * is not visible returns false and leaves the item to the fragment the user is looking at.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        if (!userVisibleHint) {
            // If not visible, don't handle context menu items
            return false
        }

        val info = item.menuInfo as AdapterView.AdapterContextMenuInfo
        val entry = adapter.getItem(info.position) as ConversationItem
        val chatEntry = entry.entry
        val conversationIds = chatEntry.ids
        // Rows whose item reports a count below 1 are handed to the superclass, so none of the
        // branches below run for them; every branch reads conversationIds[0], which needs at least
        // one id.
        val participantCount = entry.getCount()

        if (participantCount < 1) {
            return super.onContextItemSelected(item)
        }

        when (item.itemId) {
            R.id.chats_context_add_participants -> {
                LOG.logUserAction("Add participants")
                // For anything other than an allowed group chat, the id set by the background
                // lookup in onCreateContextMenu is used. The entry's own id is used if an item is
                // chosen before that lookup finishes.
                var conversationId: String? = conversationIds[0]
                if (!chatPreferences.isGroupImAllowed() || !GroupChatRepository.isGroupChatJid(conversationIds[0])) {
                    conversationId = selectedConversationId ?: conversationIds[0]
                }

                val intent = Intent(activity, IMAddParticipantsActivity::class.java)
                intent.putExtra("conversation id", conversationId)
                activity?.startActivity(intent)
            }
            R.id.chats_context_change_subject -> {
                LOG.logUserAction("Update subject")
                val conversationId = conversationIds[0]
                val title = getString(R.string.set_subject_dialog_title)
                val hint = getString(R.string.set_subject_dialog_hint)
                // The current subject pre-fills the dialog, and the confirm callback stores the
                // edited text for the same conversation id through chatPreferences.
                val subject = contactNameResolver.getSubject(conversationId)
                val dialog = TextInputDialogFragment.newInstance(
                    title, hint, subject, 0, null, null, false, false, false,
                    getString(R.string.im_group_chat_set_subject_dialog_confirm_button_text),
                    { _, newSubject -> chatPreferences.setGroupChatSubject(requireContext(), conversationId, newSubject) }
                )
                dialog.show(activity?.supportFragmentManager!!, "set_conversation_subject")
            }
            R.id.chats_context_create_group_contact -> {
                LOG.logUserAction("Create group contact")
                val conversationId = conversationIds[0]
                // The group contact is built from the recipients of the row's address, which is
                // asserted non-null, and is named after the conversation's subject.
                val participants = ContactRepositoryFactory.getImSystem()
                    .getRecipients(chatEntry.address!!)
                val list = participants.toList()
                val subject = contactNameResolver.getSubject(conversationId)
                GroupContactHelper(requireActivity()).createGroupContact(subject, list)
            }
            R.id.chats_context_delete -> {
                LOG.logUserAction("Delete conversation maybe")
                val messageId = if (chatEntry is DirectChatEntry) R.string.im_confirm_delete_group_conversation_dialog_text else R.string.im_confirm_delete_conversation_dialog_text
                // The listener receives the row's whole id list, so deleting acts on every id of
                // the row, while the leave branch below passes only the first id.
                val dialog = ConfirmDialogFragment.newInstanceFromResIds(
                    this, R.string.menu_delete_conversation, messageId,
                    R.string.im_confirm_delete_conversation_dialog_yes_button_text,
                    DialogClickListener(this, conversationIds),
                    "com.cysadex.cp.New_Horizon_Communications_1216.DontAskDeleteConversation"
                )
                dialog.showOrConfirm()
            }
            R.id.chats_context_export_history -> {
                LOG.logUserAction("Export conversation")
                // The export runs in the task's own scope rather than the fragment's
                // lifecycleScope, which is why it is cancelled here before replacing it and again
                // in onDestroy.
                exportHistoryTask?.cancel()
                exportHistoryTask = ExportHistoryTask(requireActivity(), conversationIds).apply {
                    scope.launch { export() }
                }
            }
            R.id.chats_context_leave -> {
                LOG.logUserAction("Leave conversation maybe")
                val conversationId = conversationIds[0]
                ConfirmDialogFragment.newInstanceFromResIds(
                    this,
                    R.string.menu_leave_conversation,
                    R.string.im_confirm_leave_conversation_dialog_text,
                    R.string.im_confirm_leave_conversation_dialog_yes_button_text,
                    DialogClickListener(this, conversationId),
                    "com.cysadex.cp.New_Horizon_Communications_1216.DontAskLeaveConversation"
                ).showOrConfirm()
            }
            R.id.chats_context_mute_conversation -> {
                LOG.logUserAction("Mute conversation")
                val id = conversationIds[0]
                // Level 1 mutes and level 0 unmutes; onCreateContextMenu treats any muteLevel
                // other than 0 as muted when picking which of the two items to show.
                contactNameResolver.setNotifications(id, 1)
            }
            R.id.chats_context_save_contact -> {
                LOG.logUserAction("Save contact")
                // The menu shows this item only for non-group rows without a contact id, so the
                // new contact is seeded from the conversation id.
                val conversationId = chatEntry.ids[0]
                get<ContactsHelper>().createContact(requireActivity(), conversationId, -1, null)
            }
            R.id.chats_context_unmute_conversation -> {
                LOG.logUserAction("Unmute conversation")
                val id = conversationIds[0]
                contactNameResolver.setNotifications(id, 0)
            }
            R.id.chats_context_view_contact -> {
                LOG.logUserAction("View contact")
                val contactId = chatEntry.contactId
                val isChatPrevented = chatEntry.isChatPrevented
                val inhibitClickHandler = chatEntry is DirectChatEntry
                // With no contact id nothing is opened, yet the method still returns true so the
                // item counts as handled.
                if (contactId != null) {
                    val activity = requireActivity()
                    val intent = Intent(activity, ContactDetailsActivity::class.java)
                    intent.putExtra("prevent chat", isChatPrevented)
                    intent.putExtra("inhibit_click_handler", inhibitClickHandler)
                    intent.putExtra("read only", false)
                    // CLEAR_TOP removes activities above an existing ContactDetailsActivity
                    // instead of stacking a second copy; DirectChatEntry rows open it with its
                    // click handler inhibited.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.putExtra("DisplayContactId", contactId)
                    activity.startActivity(intent)
                }
            }
            R.id.chats_context_view_participants -> {
                LOG.logUserAction("View participants")
                val conversationId = conversationIds[0]
                val intent = Intent(activity, IMViewParticipantsActivity::class.java)
                intent.putExtra("conversation id", conversationId)
                activity?.startActivity(intent)
            }
            else -> return super.onContextItemSelected(item)
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is created here, before the view exists, so the loader callbacks and the
        // menu handlers can rely on it being set.
        adapter = IMCurrentChatsAdapter(requireActivity(), chatSettings, chatPreferences)
        listAdapter = adapter
        setHasOptionsMenu(true)
        contactsChangeReceiver = ContactsChangeReceiver(this, 5L)
        contactsChangeReceiver.register()
        imLogoutReceiver = ImLogoutReceiver(requireActivity())
        imLogoutReceiver.register()
        get<AnalyticsTracker>().trackEvent("IM view conversations")
    }

    /**
     * The menu is shown for the list registered in onViewCreated, identified by the id assigned
     * there; other views get only what the superclass adds.
     */
    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        v.toString()
        if (v.id == R.id.current_chats_list_id) {
            requireActivity().menuInflater.inflate(R.menu.chat_tab_conversation_context_menu, menu)
            MenuIcons.setOptionalIconsVisible(menu, true)
            val info = menuInfo as AdapterView.AdapterContextMenuInfo
            val adapterItem = adapter.getItem(info.position) as ConversationItem
            // Reset first so a conversation id left over from an earlier menu is never used for
            // this row before its lookup finishes.
            selectedConversationId = null
            val entry = adapterItem.entry
            val conversationId = entry.ids[0]
            // Example: with group IM allowed and a first id that is a group-chat jid, the group
            // branch runs; if either check fails, the row is handled as a direct or multi-contact
            // chat.
            val isGroup = chatPreferences.isGroupImAllowed() && GroupChatRepository.isGroupChatJid(conversationId)
            if (!isGroup) {
                val participants = adapterItem.participants
                val isGroupChatEntry = entry.isGroupChat
                val isMultiChat = entry.entryPoint === ChatEntryPoint.ONE_TO_ONE_WITH_MULTIPLE_CONTACTS
                val contactId = entry.contactId
                val hasContactId = contactId != null
                // Participant names are looked up in the background, the menu is updated when they arrive
                lifecycleScope.launch {
                    val contacts = contactsHelper.getContactIdsWithFullName(participants)
                    val participantsText =
                        if (contacts.size == 1) contacts[0] else chatLookupUtils.getParticipantsText(participants, isGroupChatEntry, isMultiChat, false)
                    // The search key is used only in the hashed log line below: the row's contact
                    // id if present, else the first looked-up contact, else the conversation id.
                    val searchKey = contactId ?: contacts.firstOrNull() ?: conversationId
                    selectedConversationId = conversationId
                    if (!hasContactId && participantsText != null) {
                        menu.setHeaderTitle(participantsText)
                    }
                    menu.findItem(R.id.chats_context_view_contact).setVisible(hasContactId)
                    menu.findItem(R.id.chats_context_save_contact).setVisible(!hasContactId && !isGroupChatEntry)
                    LOG.info(
                        "Show context menu for " + (if (hasContactId) "direct" else "derived") +
                            " contact: " + PiiRedactor.instance.hash(searchKey) +
                            ",group chat: " + isGroupChatEntry +
                            ",one to one with multiple: " + isMultiChat
                    )
                }
            } else {
                // Group-chat rows are cast to DirectChatEntry to read status and muteLevel, which
                // only that type provides here.
                val groupEntry = entry as DirectChatEntry
                val subject = contactNameResolver.getSubject(conversationId)
                menu.setHeaderTitle(subject)
                menu.findItem(R.id.chats_context_view_contact).setVisible(false)
                menu.findItem(R.id.chats_context_save_contact).setVisible(false)
                val status = groupEntry.status
                // Only statuses 0 and 1 count as active; for example, status 2 hides leave, change
                // subject, add participants, mute and unmute, while create group contact is hidden
                // for every group chat.
                val active = status == 1 || status == 0
                menu.findItem(R.id.chats_context_leave).setVisible(active)
                menu.findItem(R.id.chats_context_change_subject).setVisible(active)
                menu.findItem(R.id.chats_context_add_participants).setVisible(active)
                menu.findItem(R.id.chats_context_create_group_contact).setVisible(false)
                if (active) {
                    val isMuted = groupEntry.muteLevel != 0
                    menu.findItem(R.id.chats_context_mute_conversation).setVisible(!isMuted)
                    menu.findItem(R.id.chats_context_unmute_conversation).setVisible(isMuted)
                } else {
                    menu.findItem(R.id.chats_context_mute_conversation).setVisible(false)
                    menu.findItem(R.id.chats_context_unmute_conversation).setVisible(false)
                }
                LOG.info(
                    "Show context menu for group chat: " + PiiRedactor.instance.hash(conversationId) +
                        ",subject: " + PiiRedactor.instance.hash(subject)
                )
            }
            // Runs for both branches, so history export is offered for every row that is not
            // flagged as a group chat.
            menu.findItem(R.id.chats_context_export_history).setVisible(!entry.isGroupChat)
        }
    }

    /**
     * Each call starts a fresh query and marks a refresh as running. The selection keeps only rows
     * with a date. The sort puts rows with status_joined NULL and item_table_type 2 first (sort
     * key 0), then everything else, each part newest date first, ties ordered by conversation id
     * ignoring case.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        LOG.info("onCreateLoader $id")
        isRefreshing = true
        val uri = IMProvider.chatUri
        val needsInit = !cursorLoaded
        return CurrentChatsCursorLoader(
            requireActivity(), uri, DbColumns.CONVERSATION_COLUMNS, "date IS NOT NULL", null,
            "(CASE WHEN status_joined IS NULL AND item_table_type = 2 THEN 0 ELSE 1 END),date DESC, conversation_id COLLATE NOCASE",
            needsInit
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.chat_fragment_menu, menu)
        val menuItem = menu.findItem(R.id.chats_sign_out)
        if (menuItem != null) {
            menuItem.setVisible(true)
            // The title may be replaced by an overriding string resource
            var titleId = R.string.menu_sign_out_of_chat
            // A zero from the override table means no override, so the default sign-out title is
            // kept; a nonzero id replaces it.
            val overrides = ResourceVariants.resourceVariants
            if (overrides != null) {
                val overrideId = overrides.get(R.string.menu_sign_out_of_chat)
                if (overrideId != 0) {
                    titleId = overrideId
                }
            }
            menuItem.setTitle(titleId)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The super result is discarded; this layout supplies the list plus the placeholder image,
        // text and spinner views that updatePlaceholderViews looks up.
        return inflater.inflate(R.layout.chat_list, container, false)
    }

    override fun onDestroy() {
        imLogoutReceiver.unregister()
        contactsChangeReceiver.unregister()
        exportHistoryTask?.cancel()
        // Drops any callbacks still queued on the adapter's handler so none of them run after the
        // fragment is destroyed.
        adapter.handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        LOG.info("onLoadFinished " + loader.id + " size " + data?.count)
        isRefreshing = false
        cursorLoaded = true
        // After the first load, the adapter takes the new cursor, which may be null.
        adapter.swapCursor(data)
        // When not resumed, the placeholders are updated later by onResume instead, because
        // updatePlaceholderViews calls requireView.
        if (isResumed) {
            updatePlaceholderViews()
        }
        get<FeatureAnalyticsTracker>().onFeatureUsed(MainTab.CHAT, data?.count ?: 0)
        if (refreshPending) {
            refreshPending = false
            // A deferred contacts change is replayed here; the restart calls onCreateLoader again,
            // which sets isRefreshing back to true.
            refreshConversations()
        }
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        LOG.info("onLoaderReset ${loader.id}")
        // Clearing the flag lets a later contacts change restart the loader immediately instead of
        // waiting for a load that will not finish.
        isRefreshing = false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                LOG.logUserAction("Home selected")
                val intent = Intent(activity, SplashScreenActivity::class.java)
                // Goes to the splash screen, removing the activities above it, rather than simply
                // finishing this screen.
                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                true
            }
            R.id.chats_sign_out -> {
                val permission = ResetType.LOGOUT
                // Under monkey testing, signing out is only allowed when enabled for this permission
                val blockedForMonkey = ActivityManager.isUserAMonkey() &&
                    !PreferenceStore2.getBoolean("Banana-" + permission.name, false)
                if (!blockedForMonkey) {
                    LOG.logUserAction("Sign out from IM")
                    get<AnalyticsTracker>().trackEvent("IM sign out")
                    // Sign-out is delegated to AppService through the logout action with the
                    // user-signed-out extra; the item is reported as handled even when the monkey
                    // check blocks it.
                    val intent = Intent(activity, AppService::class.java)
                    intent.setAction("com.cysadex.cp.New_Horizon_Communications_1216.im.IM_LOGOUT")
                    intent.putExtra("user signed out", true)
                    activity?.startService(intent)
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Also run in onStart; both calls catch a load that finished while the fragment was not
        // resumed.
        updatePlaceholderViews()
    }

    override fun onStart() {
        super.onStart()
        listView.setContentDescription(getString(R.string.chat_list_view_contdesc))
        updatePlaceholderViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The id set here is what onCreateContextMenu checks before inflating the conversation
        // menu.
        registerForContextMenu(listView)
        listView.id = R.id.current_chats_list_id
    }

    override fun onContactsChanged() {
        LOG.info("onContactsUpdate")
        // Example: contacts changing twice during one load sets refreshPending twice but causes
        // one reload when that load ends; a change with no load running restarts immediately.
        if (isRefreshing) {
            LOG.info("onContactsUpdate: Already refreshing chats - refresh after current load done")
            refreshPending = true
        } else {
            LOG.info("onContactsUpdate: Not currently refreshing chats - refresh chats immediately")
            refreshConversations()
        }
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        val adapterItem = adapter.getItem(position) as ConversationItem
        val entry = adapterItem.entry
        val entryPoint = entry.entryPoint
        val conversationIds = entry.ids
        LOG.info("Conversation Ids: " + PiiRedactor.instance.joinHashed(conversationIds.toList()))
        val conversationId = conversationIds[0]
        // The contact id lookup runs on the IO dispatcher and the launch resumes in
        // lifecycleScope, which is cancelled if the fragment is destroyed before the lookup
        // finishes.
        lifecycleScope.launch {
            val ctx = coroutineDispatchers.dispatchers.io()
            val contactId = withContext(ctx) { chatLookupUtils.getContactIdFromJid(conversationId) }
            LOG.logUserAction("Clicked to chat with conversationId: " + PiiRedactor.instance.hash(conversationId) + ", contactId: " + contactId + " conversationType: " + entryPoint)
            ImConversationLauncher.launchExistingConversation(requireActivity(), entry.isChatPrevented, entryPoint, contactId, null, null, conversationId)
        }
    }

    private fun refreshConversations() {
        LOG.info("Refresh list of IM conversations")
        // Before the loader exists or while detached, the refresh is dropped and not queued,
        // unlike changes that arrive during a load.
        if (loaderInitialized && activity != null) {
            LoaderManager.getInstance(this).restartLoader(0, null, this)
        }
    }

    /**
     * Three states: loaded with rows hides all placeholders; loaded with no rows shows the image
     * and the empty-chats text; not loaded yet shows the spinner and the loading text.
     */
    private fun updatePlaceholderViews() {
        if (cursorLoaded && !adapter.isEmpty) {
            requireView().findViewById<View>(R.id.placeholderImage).visibility = View.GONE
            requireView().findViewById<View>(R.id.placeholderText).visibility = View.GONE
            requireView().findViewById<View>(R.id.loadingSpinner).visibility = View.GONE
        } else if (cursorLoaded && adapter.isEmpty) {
            requireView().findViewById<View>(R.id.placeholderText).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.loadingSpinner).visibility = View.GONE
            requireView().findViewById<View>(R.id.placeholderImage).visibility = View.VISIBLE
            (requireView().findViewById<View>(R.id.placeholderText) as TextView).setText(R.string.chats_empty_text)
        } else {
            requireView().findViewById<View>(R.id.placeholderText).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.loadingSpinner).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.placeholderImage).visibility = View.GONE
            (requireView().findViewById<View>(R.id.placeholderText) as TextView).setText(R.string.loading_chats)
        }
    }
}
