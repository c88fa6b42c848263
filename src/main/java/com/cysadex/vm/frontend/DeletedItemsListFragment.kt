/*
 * Lists the messages of mailbox type 2 and adds trash-specific actions to the shared message list
 * behaviour. The empty button is enabled or disabled from the adapter count, and that check is
 * repeated after each finished load and on each service connection. The options menu offers
 * restore-all, which asks the service to undelete everything and then restarts loader 1 so the
 * list refreshes. The context menu puts permanent delete and restore entries between the optional
 * call-back, reply and contact items. A broadcast receiver shows a dialog when a restore fails.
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
import android.widget.AdapterView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cysadex.cp.New_Horizon_Communications_1216.R
import kotlinx.coroutines.runBlocking
import max.ActionReceiverBase
import max.AnalyticsTracker
import max.AppLog2
import max.ClickHandler2
import androidx.loader.content.Loader
import org.koin.core.component.get

/**
 * List of voicemails in the trash folder.
 *
 * The user has the option of permanently deleting them or restoring them.
 */
class DeletedItemsListFragment : MessageListFragment() {

    /**
     * Registered in onCreate and unregistered in onDestroy, so it keeps listening while the view
     * is destroyed and recreated.
     */
    private val restoreReceiver = RestoreFailedReceiver()
    /**
     * Assigned in onViewCreated; updateEmptyButton reads it, so calling that method before the
     * view exists throws on the lateinit access.
     */
    private lateinit var emptyButton:TextView

    companion object {
        @JvmField
        val LOG = AppLog2(DeletedItemsListFragment::class.java)
    }

    /**
     * Returns null while no service is bound; onPrepareOptionsMenu queries the same folder
     * separately.
     */
    override fun getMessageCursor():Cursor?	 = voicemailService?.queryFolder(2)
    // Trash folder
    override fun getMailboxType()	= 2
    /**
     * Returns true without reading the values.
     */
    override fun updateFromValues(values:ContentValues) = true

    override fun onLoadFinished(loader:Loader<Cursor>, data:Cursor?) {
        LOG.info("onLoadFinished " + loader.id + ", size " + data?.count.toString())
        super.onLoadFinished(loader, data)
        // Called after super, so the base class has handled the new cursor before the adapter
        // count is read.
        updateEmptyButton()
    }

    override fun deleteMessage(messageId:Long) {
        // Deletes from the same folder 2 that getMessageCursor queries.
        voicemailService?.deleteMessage(2, messageId)
    }

    private fun updateEmptyButton() {
        // A null adapter gives a null count, which is not 0, so the button is enabled and "Have
        // deleted items" is logged. Only a count of exactly 0 disables it.
        val numItems = cursorAdapter?.getCount()
        if (numItems == 0) LOG.info("No deleted items - disabling empty button")
        else   LOG.info("Have deleted items - enabling empty button")
        emptyButton.isEnabled = (numItems != 0)
    }

    override fun onActivityCreated(savedInstanceState:Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val lv = listView
        // Enables long-press menus on the list; addContextMenuItems fills them.
        registerForContextMenu(lv)
    }

    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)

        // A null bundle means a fresh start rather than a recreation, so the open event is tracked
        // once per visit and not on each rotation.
        if (savedInstanceState == null) {
            get<AnalyticsTracker>().trackEvent("VM open trash")
        } else {
            // The saved trash sync time is read but not used
            savedInstanceState.getLong("trashsynctime")
        }
        restoreReceiver.register()
    }

    override fun onCreateOptionsMenu(menu:Menu, inflater:MenuInflater) {
        inflater.inflate(R.menu.deleted_list_menu, menu)
    }

    override fun onDestroy() {
        restoreReceiver.unregister()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item:MenuItem):Boolean {
        when (item.itemId) {
            R.id.deleted_list_menu_restore_all -> {
                LOG.logUserAction("Clicked 'Restore all' deleted messages")
                voicemailService?.undeleteAll()

                // restartLoader needs an attached fragment, so the reload is skipped when the
                // fragment is detached. The undelete call has still been made.
                if (isAdded)
                    loaderManager.restartLoader(1, null, this)
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        // Marks restore-all as handled here; other items go to the base class.
        return true

    }
    override fun onPrepareOptionsMenu(menu:Menu) {
        super.onPrepareOptionsMenu(menu)

        // use closes the cursor after its count is read. With no service bound the expression is
        // null rather than 0, so isEmpty is false and restore-all stays enabled.
        val isEmpty:Boolean = voicemailService?.queryFolder(2)?.use { it.count } == 0

        val restoreAll = menu.findItem(R.id.deleted_list_menu_restore_all)
        restoreAll.setEnabled(!isEmpty)
    }

    override fun onServiceConnected(name:ComponentName, service:IBinder) {
        super.onServiceConnected(name, service)
        // Refreshes the button state on binding as well as after each load.
        updateEmptyButton()
    }

    override fun onViewCreated(view:View, savedInstanceState:Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listView.setTag("DELETED_ITEMS")

        val et = view.findViewById<View>(R.id.trashEmpty)
        et.visibility = View.VISIBLE
        viewCreated = false
        updateInitVmContainer()

        emptyButton = view.findViewById(R.id.emptyButton)
        emptyButton.setOnClickListener(ClickHandler2(this))
        // Disable swipe-to-refresh for the deleted items list
        val swipeRefreshLayout = getView()?.findViewById<View>(R.id.swipeRefresh) as SwipeRefreshLayout?
        swipeRefreshLayout?.setEnabled(false)
        (getView()?.findViewById<View>(R.id.swipeRefresh) as SwipeRefreshLayout?)?.setRefreshing(false)
    }

    override fun addContextMenuItems(menu:ContextMenu, i:AdapterView.AdapterContextMenuInfo, isCallable:Boolean) {

        LOG.logUserAction("Show Deleted Messages context menu")

        // runBlocking blocks the calling thread until the block finishes, so every entry is in the
        // menu before this returns. Entries appear in call order.
        runBlocking {
            maybeAddCallBackMenuItem(menu, i, isCallable)
            menu.add(0, 1, 0, getString(R.string.menu_delete_perm))
            maybeAddReplyMenuItem(menu, i, isCallable)
            menu.add(0, 10, 0, getString(R.string.menu_restore))
            maybeAddContactMenuItem(menu, i, isCallable)
        }
    }


    /**
     * The same action string is checked again in onReceive before the intent is handled.
     */
    inner class RestoreFailedReceiver:ActionReceiverBase("com.cysadex.cp.New_Horizon_Communications_1216.RESTORE_MESSAGE_FAILED") {

        override fun onReceive(context: Context, intent:Intent) {
            if (intent.action == "com.cysadex.cp.New_Horizon_Communications_1216.RESTORE_MESSAGE_FAILED") {
                val bundle = intent.extras
                // getInt returns 0 for a missing key, so resid is null only when the intent has no
                // extras. A bundle without "resid" still passes 0 to show.
                val resid = bundle?.getInt("resid")
                resid?.let {
                    // The qualified this reaches the outer fragment's dialogHelper. Nothing is
                    // shown while that helper is null.
                    this@DeletedItemsListFragment.dialogHelper?.show(it)
                }
            }
        }
    }
}
