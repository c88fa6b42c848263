/*
 * Shows the members of one conversation in a list fed by a CursorLoader over the content
 * provider's participants view. It also lets the user ban a participant from a long-press menu
 * after a confirmation dialog, and add participants through a separate activity. The conversation
 * id comes from the host activity's intent in onActivityCreated and is appended to the
 * participants URI before the loader starts, because onCreateLoader dereferences that URI. The
 * ban-failure broadcast receiver exists only between onResume and onPause, and only while the user
 * is still participating in the chat.
 */
package max

import androidx.loader.content.CursorLoader
import androidx.loader.app.LoaderManager.LoaderCallbacks
import androidx.loader.content.Loader
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.im.IMProvider
import com.cysadex.im.frontend.IMAddParticipantsActivity
import com.cysadex.util.frontend.ContextMenuRecyclerView
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.koin.core.component.inject

class ViewParticipantsFragment : AbstractContactListFragment(), LoaderCallbacks<Cursor> {

    private val groupChatService: GroupChatRepository by inject<GroupChatRepository>()
    val analyticsTracker: AnalyticsTracker by inject<AnalyticsTracker>()
    val coroutineDispatchers: CoroutineDispatchers by inject<CoroutineDispatchers>()

    /**
     * Read from the "conversation id" intent extra and stays null if the extra is absent; used as
     * the URI path segment, for participation checks and in the add-participants intent.
     */
    @JvmField var conversationId: String? = null
    /**
     * Built in onActivityCreated before initLoader runs; onCreateLoader asserts it is non-null.
     */
    private var conversationUri: Uri? = null
    /**
     * Taken from the "read only" intent extra in onAttach, default false; when true, the add item
     * stays hidden even while participating.
     */
    private var readOnly: Boolean = false
    /**
     * Non-null only from a participating onResume until the next onPause.
     */
    private var banFailedReceiver: ActionReceiver? = null

    /**
     * Supplies the column projection the loader queries with.
     */
    object Factory : ChatParticipant.RosterEntryLoaderFactory()

    /**
     * The click listener gets both this fragment and the adapter, so it can map a clicked position
     * back to a cursor row.
     */
    override fun createAdapter(): RecyclerView.Adapter<*> {
        val adapter = ParticipantCursorSource(this)
        adapter.setItemPositionClickListener(IndexLaunchAction(this, adapter))
        return adapter
    }

    override fun createContactListView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.im_view_participants_list, null)
        // Keeps the soft keyboard hidden whenever this list is shown.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        LOG.logUserAction("View participants")
        analyticsTracker.trackEvent("IM view contacts")
        return v
    }

    override fun onStart() {
        super.onStart()
        val emptyContainer = getEmptyContainer()
        val emptyTextView = emptyContainer?.findViewById<TextView>(R.id.emptyText)
        emptyTextView?.text = requireActivity().getString(R.string.conversation_has_no_participants)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view?.findViewById<MaxToolbar>(R.id.toolbar)!!.setTitleFromResource(
                requireActivity() as BaseAppCompatActivity, R.string.menu_view_chat_participants)

        val groupContainer = this.view?.findViewById<View>(R.id.groupContainer)!!
        groupContainer.visibility = View.GONE
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        LOG.info("onCreateLoader $id")
        // The loader id is only logged, so every id gets the same query: all participant rows for
        // the conversation, ordered case-insensitively by name.
        return CursorLoader(requireContext(), conversationUri!!, Factory.projection, null, null, "name COLLATE NOCASE")
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor) {
        LOG.i("onLoadFinished ", loader.id, " size ", data.count)
        val emptyContainer = view?.findViewById<View>(R.id.progressContainer)!!
        // The progress container doubles as the empty state: 0 rows makes it VISIBLE, 3 rows makes
        // it GONE.
        emptyContainer.visibility = if (data.count > 0) View.GONE else View.VISIBLE
        val cursorSource = adapter as? ParticipantCursorSource
        // If the adapter is some other type, the cast yields null and the new cursor is not
        // swapped in.
        cursorSource?.swapCursor(data)
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        LOG.log("onLoaderReset ", loader.id)
        val cursorSource = adapter as? ParticipantCursorSource
        // Drops the adapter's cursor so it no longer reads from a cursor the loader has reset.
        cursorSource?.clearCursor()
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        // The participant's roster entry is looked up synchronously so the menu header can show its name
        runBlocking {
            // When the user no longer participates, nothing is added, so no ban option or header
            // appears.
            if (groupChatService.isParticipating(conversationId)) {
                val recyclerMenuInfo = menuInfo as? ContextMenuRecyclerView.RecyclerContextMenuInfo
                val cursorSource = adapter as? ParticipantCursorSource
                // Throws if the menu info is not a RecyclerContextMenuInfo, since the non-null
                // assertion runs before the cast.
                val cursor = cursorSource?.getCursor(recyclerMenuInfo!!.position) as Cursor
                val rosterEntry = ChatParticipant.fromCursor(requireContext(), cursor)
                menu.setHeaderTitle(rosterEntry.displayName)
                menu.add(R.string.menu_ban_participant)
            }
        }
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // Returning false lets another fragment that is not visible to the user ignore this
        // selection.
        if (!userVisibleHint) {
            return false
        }

        LOG.logUserAction("Clicked 'Remove from Group'")
        // Returns true at once; the lookup and dialog run later in the lifecycle scope and are
        // cancelled if the fragment's lifecycle is destroyed first.
        lifecycleScope.launch {
            val menuInfo = item.menuInfo as ContextMenuRecyclerView.RecyclerContextMenuInfo
            val cursorSource = adapter as? ParticipantCursorSource
            val cursor = cursorSource?.getCursor(menuInfo.position) as Cursor
            // The cursor row is turned into a roster entry on the io dispatcher, off the main
            // thread.
            val rosterEntry = withContext(coroutineDispatchers.dispatchers.io()) {
                ChatParticipant.fromCursor(requireContext(), cursor)
            }
            val displayName = rosterEntry.displayName
            // Participation is checked again, because it may have changed since the context menu
            // was built.
            val isGroupChatActive = withContext(coroutineDispatchers.dispatchers.io()) {
                groupChatService.isParticipating(conversationId)
            }
            if (isGroupChatActive) {
                // Listener for the confirmation dialog
                val clickListener = ClickHandler3(this@ViewParticipantsFragment, rosterEntry, displayName)

                // ClickHandler3 receives the roster entry and display name so the positive button
                // can act on that participant.
                ConfirmDialogFragment.newInstance(this@ViewParticipantsFragment,
                        getString(R.string.im_ban_participant_title),
                        getString(R.string.im_ban_participant_message, displayName),
                        getString(R.string.im_ban_participant_positive_button_text),
                        clickListener,
                        "com.cysadex.cp.New_Horizon_Communications_1216.DontAskBanParticipant"
                ).showOrConfirm()
            } else {
                LOG.info("User has left group chat on another client, show error")

                // The OK button has no listener and only dismisses the dialog.
                AlertDialog.Builder(requireContext())
                        .setTitle(R.string.im_ban_participant_failed_title)
                        .setMessage(getString(R.string.im_ban_participant_failed_message, displayName))
                        .setPositiveButton(R.string.global_OK, null)
                        .show()
            }
        }
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.add_group_chat_participants_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Checked on every menu preparation, so the add item follows the current participation
        // state.
        val isParticipating = groupChatService.isParticipating(conversationId)
        val canAddParticipants = isParticipating && !readOnly

        // For example, participating with readOnly true hides the item, and so does not
        // participating with readOnly false.
        menu.findItem(R.id.chats_add_participants).isVisible = canAddParticipants
        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.chats_add_participants -> {
                LOG.logUserAction("Add Participants")
                // Request code 101; onActivityResult does not compare it, so only the result code
                // matters.
                startActivityForResult(Intent(activity, IMAddParticipantsActivity::class.java)
                        .putExtra("conversation id", conversationId), 101)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()

        val isParticipating = groupChatService.isParticipating(conversationId)
        if (isParticipating) {
            // A fresh receiver is created on each resume for this action string and registered
            // with the current context.
            banFailedReceiver = object : ActionReceiver("com.cysadex.cp.New_Horizon_Communications_1216.im.SHOW_BAN_FAILED_ERROR") {
                override fun onReceive(context: Context, intent: Intent) {
                    val participantName = intent.getStringExtra("participant name")
                    // The dialog uses the broadcast's context, and participantName is null if the
                    // intent lacks the extra.
                    AlertDialog.Builder(context)
                            .setTitle(R.string.im_ban_participant_failed_title)
                            .setMessage(getString(R.string.im_ban_participant_failed_message, participantName))
                            .setPositiveButton(R.string.global_OK, null)
                            .show()
                }
            }
            banFailedReceiver!!.register(requireContext())
        }
    }

    override fun onPause() {
        // The safe call covers resumes where no receiver was registered because the user was not
        // participating.
        banFailedReceiver?.unregister(requireContext())
        banFailedReceiver = null
        super.onPause()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        with(requireActivity().intent) {
            // The id is re-read from the activity's intent each time the activity is created.
            conversationId = getStringExtra("conversation id")
        }
        // The conversation id becomes the last path segment, so each conversation gets its own
        // participants URI.
        conversationUri = Uri.withAppendedPath(IMProvider.participantsViewUri, conversationId)

        super.onActivityCreated(savedInstanceState)

        // Must come after conversationUri is set, because onCreateLoader reads it with a non-null
        // assertion.
        loaderManager.initLoader(0, null, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any RESULT_OK ends this screen with a result; other result codes leave it open.
        if (resultCode == Activity.RESULT_OK) {
            finishWithResult()
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        LOG.logLifecycle("onAttach: $activity")
        readOnly = activity.intent.getBooleanExtra("read only", false)
    }

    companion object {
        /**
         * One logger shared by every instance, used by the lifecycle, loader and menu callbacks.
         */
        val LOG = AppLog2(ViewParticipantsFragment::class.java)
    }
}
