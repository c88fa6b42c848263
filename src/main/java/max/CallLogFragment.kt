package max

import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.AbsListView
import android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.global.frontend.MainTab
import java.util.ArrayList
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

/**
 * A list containing details about all received, dialled and missed calls received by the phone.
 */
class CallLogFragment : ServiceBoundFragment(),
    LoaderManager.LoaderCallbacks<List<CallLogItem>>, ContactsChangeListener,
    CallLogListener, SwipeRefreshLayout.OnRefreshListener, KoinComponent, PresenceListener {

    companion object {
        @JvmField val LOG = AppLog2(CallLogFragment::class.java)
        private const val POSITION = "position"
        private const val PAGE_SIZE = 20
    }

    private var callLogAdapter: CallLogAdapter? = null

    var callLogStore: CallHelper? = null

    var callCorrelator: Int = 0 // Used to correlate user actions with async return messages

    @JvmField var callLogService: LogDao? = null

    private lateinit var callListChangedReceiver: CallListChangedReceiver
    private lateinit var contactsChangeReceiver: ContactsChangeReceiver
    private lateinit var presenceObserver: PresenceObserver

    private var serviceHelper: MeetingUiHelper? = null

    /** The meeting helper of the bound service, which the adapter asks whether meetings can be scheduled. */
    val callHelper: MeetingUiHelper? get() = serviceHelper

    /**
     * Has the list been filled, either by the loader or from the service?
     */
    private var listLoaded = false

    /**
     * Has the last load finished with a result?
     */
    private var loadCompleted = false

    /**
     * Was the list shown at the last visibility refresh?
     */
    private var listShown = false

    /**
     * Has a reload been requested that hasn't been handled yet?
     */
    private var reloadRequested = false

    private var paused = false

    /**
     * Read once when the fragment is constructed; later setting changes apply only to a new
     * instance.
     */
    private val callLogRefreshEnabled: Boolean =
            get<CosSettings>().cosSettingsState.cos.useNetworkCallHistory

    private var pageSize: Int = PAGE_SIZE
    private var hasMorePages: Boolean = true
    private var loadingFooter: View? = null
    private var scrollPosition = 0
    private var pendingScrollPosition = -1
    private var loadingTextView: View? = null

    @JvmField var refreshTracker: PleaseWaitDialogFragment? = null

    // Data values for Call Log clearance transaction
    var clearPending = false // Whether an operation is in progress
    var pendingNumber: String? = null
    var pendingCallerName = ""

    // A chat address generated from a call log entry (CallLogCallbacks): the next resume opens the chat
    @JvmField var pendingChat = false
    @JvmField var pendingChatAddress: String? = null
    @JvmField var pendingChatContactId: String? = null
    private var callLogProvider: PasswordExpiryChecker? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        callLogAdapter = CallLogAdapter(parent, this, R.layout.call_list_item)

        listView.apply {
            id = R.id.call_log_list_id
            registerForContextMenu(this)

            // Create a loading view and put it in a footer so we can hide it once we know we are at the end.
            loadingFooter =
                    LayoutInflater.from(activity).inflate(R.layout.call_list_loading, null)
            loadingTextView = loadingFooter!!.findViewById(R.id.loadingTextView)
            // Added before the adapter is set, because older platform versions reject footers
            // added after setAdapter. The footer cannot be selected.
            addFooterView(loadingFooter, null, false)

            listAdapter = callLogAdapter
            setEmptyText(getString(R.string.call_log_no_call_history))
            listLoaded = false
            loadCompleted = false
            reloadRequested = false
            isFastScrollEnabled = false
            setBackgroundResource(R.color.CARD_BKG_COLOR)
            divider = null
            contentDescription = getString(R.string.call_log_list_view_contdesc)
            savedInstanceState?.let {
                // The first visible position saved in onSaveInstanceState, restored once the loader fills the list.
                pendingScrollPosition = it.getInt(POSITION)
            }

            // Track the scroll position and if we are near the end of the list and we have more entries to load,
            // increase the page size and do a reload.
            setOnScrollListener(object : AbsListView.OnScrollListener {
                override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                    scrollPosition = view.firstVisiblePosition
                    // The adapter returned by the list view includes the loading footer, so the
                    // user has reached the end once the footer itself is visible. Only an idle
                    // scroll state triggers this, so a fling fires at most one load.
                    if (scrollState == SCROLL_STATE_IDLE && view.lastVisiblePosition >= view.adapter.count - 1) {
                        if (hasMorePages) {
                            // The whole list is reloaded with a larger limit rather than appending
                            // a page. The limit goes 20, then 40, then 60, and the adapter is
                            // replaced each time.
                            pageSize += PAGE_SIZE
                            val callLogLoader = loaderManager.getLoader<List<CallLogItem>>(0)
                                    as? CallLogLoader
                            // Keeps the current loader's limit in step with pageSize.
                            // onCreateLoader also reads pageSize whenever a new loader is built.
                            callLogLoader!!.pageSize = pageSize
                            requestReload()
                        }
                    }
                }

                override fun onScroll(
                    view: AbsListView,
                    firstVisibleItem: Int,
                    visibleItemCount: Int,
                    totalItemCount: Int
                ) {
                }
            })
        }

        updateListFromService()

        // Without a service the loader is not started here; onServiceConnected starts it once the
        // service arrives.
        if (callLogService != null) {
            loaderManager.initLoader<List<CallLogItem>>(0, arguments, this)
        }

        refreshListVisibility()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 is the make-call response. The header button is re-enabled only if its
        // item's callId matches the correlator of the call that was started.
        if (requestCode == 1) {
            LOG.info("make call response correlator $callCorrelator")
            callLogAdapter?.let {
                callCorrelator.let { correlator ->
                    it.headerView?.let { headerView ->
                        CallLogAdapter.LOG.info("enablePreviouslyClickedCallButton $correlator")
                        val holder = headerView.tag as? CallLogAdapter.ViewHolder
                        // Throws if the header tag is not a ViewHolder or its item is missing.
                        val item = it.getItem(holder!!.position)!!
                        if (correlator == item.callId) {
                            headerView.isEnabled = true
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        callLogProvider = PasswordExpiryChecker(requireActivity())

        callLogStore =
                get<CallHelper> { parametersOf(requireActivity()) }
        callListChangedReceiver = CallListChangedReceiver(callLogProvider!!).apply {
            register()
        }
        contactsChangeReceiver = ContactsChangeReceiver(this, 5L).apply {
            register()
        }
        presenceObserver = PresenceObserver(requireActivity(), this)

        retainInstance = false
        setHasOptionsMenu(true)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<CallLogItem>> {
        LOG.info("onCreateLoader $id")
        return CallLogLoader(parent, callLogService, pageSize)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.removeItem(R.id.voicemail_list_menu_mark_all)
        menu.removeItem(R.id.voicemail_list_menu_mark_all_media)
        menu.removeItem(R.id.voicemail_list_menu_delete_all)
        menu.removeItem(R.id.voicemail_list_menu_refresh)
        menu.removeItem(R.id.voicemail_list_menu_deleted_items)
        // The menu entry and pull-to-refresh are disabled together. isRefreshing is cleared so no
        // spinner is left running.
        if (!callLogRefreshEnabled || callLogService == null) {
            menu.removeItem(R.id.call_log_refresh)
            refreshLayout!!.apply {
                isEnabled = false
                isRefreshing = false
            }
        } else {
            refreshLayout!!.isEnabled = true
        }

    }

    override fun onDestroy() {
        callListChangedReceiver.unregister()
        contactsChangeReceiver.unregister()
        presenceObserver.disposables.dispose()
        super.onDestroy()
    }

    override fun onLoadFinished(
            loader: Loader<List<CallLogItem>>,
            data: List<CallLogItem>?
    ) {
        val items = data
        LOG.info("onLoadFinished ${loader.id} size ${items?.size}")

        // Track the size of the call log
        get<FeatureAnalyticsTracker>().onFeatureUsed(
                MainTab.CALLLOG,
                items?.size ?: 0
        )

        // A null result leaves the adapter and all flags unchanged.
        if (items != null) {
            callLogAdapter!!.replaceAll(items)
            if (pendingScrollPosition >= 0) {
                listView.smoothScrollToPosition(pendingScrollPosition)
                pendingScrollPosition = -1
            }
            listLoaded = true
            refreshListVisibility()
            // Set after the visibility update. The reloadIfNeeded call below then handles any
            // request that arrived while this load was running.
            loadCompleted = true
            activity?.invalidateOptionsMenu()

            // If we get less rows than the page size, remove the loading text, set a huge page size and
            // mark there are no more entries to load.
            if (items.size < pageSize) {
                loadingTextView!!.visibility = View.GONE
                // Int.MAX_VALUE makes every later reload fetch everything, so this check stays
                // true. hasMorePages stops the scroll listener from growing the limit again.
                pageSize = Int.MAX_VALUE
                hasMorePages = false
            }

            reloadIfNeeded()

        }
    }

    override fun onLoaderReset(loader: Loader<List<CallLogItem>>) {
        LOG.info("onLoaderReset ${loader.id}")
        // Empties the adapter so it keeps no rows from the loader being reset.
        callLogAdapter?.replaceAll(ArrayList())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.call_log_clear && callLogService != null) {
            LOG.logUserAction("Selected menu item to clear call list")
            val fm = requireFragmentManager()
            val transaction = fm.beginTransaction()
            // With the transaction on the back stack, dismissing the dialog also pops this entry.
            transaction.addToBackStack(null)
            CallLogClearDialog().apply {
                setTargetFragment(this@CallLogFragment, 0)
                show(transaction, "ConfirmClearDialog")
            }
            return true
        } else if (item.itemId == R.id.call_log_refresh && callLogService != null) {
            LOG.logUserAction("Selected menu item to refresh call list")
            refreshCallLogList()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        paused = true
        // Paired with commit() in onResume and onServiceConnected.
        callLogService?.clear()
        super.onPause()
    }

    override fun onRefresh() {
        LOG.logUserAction("Pull to refresh called")
        refreshCallLogList()
    }

    override fun onResume() {
        paused = false

        // If we are resuming to the phone screen then the user has seen the call log, so if we had
        // a "missed call" notification we should now cancel it.
        if (NavigationHelper.INSTANCE.getCurrentTab() == MainTab.PHONE) {
            val mailboxSticky = get<MailboxSticky>()
            mailboxSticky.cancelSticky()
        }

        super.onResume()
        callLogService?.commit()
        reloadIfNeeded()
        refreshListVisibility()
        if (pendingChat) {
            pendingChat = false
            if (refreshTracker?.isAdded == true) refreshTracker?.dismiss()
            ImConversationLauncher.startChat(requireActivity(), pendingChatContactId, pendingChatAddress)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(POSITION, scrollPosition)
    }

    override fun onServiceConnected(className: ComponentName, service: IBinder) {
        super.onServiceConnected(className, service)
        // Throws if the binder is not a RemoteServiceInterface2.
        val remoteService = (service as? RemoteServiceInterface2)!!
        callLogService = remoteService.logDao
        get<CallLogRefresher>().callLog = callLogService
        activity?.let { serviceHelper = MeetingUiHelper(it, remoteService) }

        updateListFromService()

        if (callLogRefreshEnabled) {
            // Same call that a user refresh makes in refreshCallLogList.
            callLogService!!.endTransaction()
        }

        // The service can connect after the fragment has been detached, when the loader manager
        // must not be used.
        if (isAdded) {
            loaderManager.initLoader<List<CallLogItem>>(0, null, this@CallLogFragment)
        }

        parent.invalidateOptionsMenu()
        refreshListVisibility()
        callLogService!!.commit()
    }

    override fun onServiceDisconnected(className: ComponentName) {
        // With no service, the clear and refresh menu actions are ignored and no new loader is
        // started.
        callLogService = null
        get<CallLogRefresher>().callLog = null
        super.onServiceDisconnected(className)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        refreshLayout!!.apply {
            setOnRefreshListener(this@CallLogFragment)
        }
        refreshTracker = PleaseWaitDialogFragment()
    }

    /**
     * Update the call log from the underlying call log database. If we're not loaded, or there's no
     * call log service, displays the empty or loading views.
     */
    private fun updateListFromService() {
        // Fills the list from the service only once. After that the loader's results replace it.
        if (!listLoaded && callLogService != null && isAdded) {
            callLogService?.callList?.let {
                listLoaded = true
                callLogAdapter!!.replaceAll(it)
            } ?: LOG.debug(
                    "Loaded call data but got null list data when loaded data was expected"
            )
        } else if (callLogService == null) {
            LOG.debug("Can't retrieve data as no service to underlying call log")
        } else if (!isAdded) {
            LOG.debug("Can't retrieve data as fragment is detached")
        }
        refreshListVisibility()
    }

    /**
     * Check whether a reload has been requested before our UI was complete and reload now if that
     * is the case.
     */
    private fun reloadIfNeeded() {
        // Reloads only while resumed and once the previous load has finished. Clearing
        // loadCompleted makes further requests wait for the next onLoadFinished, which calls this
        // again, so requests made during a load collapse into one restart.
        if (reloadRequested && isResumed && loadCompleted) {
            loaderManager.restartLoader<List<CallLogItem>>(0, null, this)
            reloadRequested = false
            loadCompleted = false
        }
    }

    /**
     * Set the call log list to be visible or hidden depending on whether the view is visible, the
     * list of calls is loaded, and whether the root view has been inflated.
     */
    private fun refreshListVisibility() {
        if (isResumed && view != null) {
            LOG.info("Show list? $listLoaded")
            // Only the first transition to shown is animated; later updates switch without
            // animation.
            if (listShown) {
                setListShownNoAnimation(listLoaded)
            } else {
                setListShown(listLoaded)
            }
            // Records the state just applied, so the animation decision above uses it next time.
            listShown = listLoaded
        }
    }

    /**
     * Refresh the call log.
     */
    private fun refreshCallLogList() {
        LOG.info("refreshCallLogList")

        if (callLogRefreshEnabled && callLogService != null && EnumMappings.canPerformAction(
                        1,
                        R.string.error_toast_preamble_update
                )
        ) {
            callLogService?.endTransaction()
            get<AnalyticsTracker>().trackEventWithData(
                    "Tab refreshed",
                    "Tab",
                    MainTab.CALLLOG
            )

        } else {
            // When a refresh cannot run, the spinner is stopped here. Otherwise it stops when
            // CallListChangedReceiver gets its broadcast.
            refreshLayout?.isRefreshing = false
        }
    }

    /**
     * Request a reload of the call log.
     *
     * These may not be handled immediately if we're not in a state to do it now.
     */
    fun requestReload() {
        reloadRequested = true
        reloadIfNeeded()
    }

    /** Reloads the call log when its page is shown (PhoneTabsFragment). */
    fun reloadCallLog() = requestReload()

    class CallLogClearDialog : BaseDialogFragment() {

        companion object {
            const val requestCode = 0
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            super.onCreateDialog(savedInstanceState)

            return AlertDialog.Builder(requireActivity()).apply {
                setTitle(R.string.call_log_confirm_title)
                setMessage(R.string.call_log_confirm_body)
                setNegativeButton(
                        R.string.global_Cancel,
                        LoggingDialogClickListener.CANCEL_CLEAR_CALL_LIST
                )
                setPositiveButton(R.string.global_OK, DialogClickListener(this@CallLogClearDialog))
            }.create()
        }
    }

    /**
     * Receiver for observing call list changes. This may signify that the UI is
     * out of date and need updating.
     *
     */
    inner class CallListChangedReceiver(private val passwordExpiryChecker: PasswordExpiryChecker) :
            ActionReceiverBase("com.cysadex.cp.New_Horizon_Communications_1216.CALL_LIST_CHANGED") {

        override fun onReceive(context: Context, intent: Intent) {
            if (action == intent.action) {
                LOG.info("Received broadcast that call lists have changed")

                requestReload()
                refreshLayout?.isRefreshing = false

                // Treated as foreground only when the fragment is not paused and the password has
                // not expired.
                val inForeground = !paused && !passwordExpiryChecker.computePasswordExpired()
                if (inForeground) {
                    LOG.info("In foreground - clear any missed call notification")

                    val foregroundTabName = NavigationHelper.INSTANCE.getCurrentTab()
                    // If the tab in the foreground is one that uses the call logs, we should clear the
                    // missed call notifications
                    if (foregroundTabName == MainTab.PHONE || foregroundTabName ==
                            MainTab.CALLLOG
                    ) {
                        val mailboxSticky = get<MailboxSticky>()
                        mailboxSticky.cancelSticky()
                    } else {
                        val mailboxSticky = get<MailboxSticky>()
                        // Reading and clearing last under the lock makes sure each notification is
                        // cancelled at most once.
                        synchronized(mailboxSticky) {
                            mailboxSticky.current?.let {
                                mailboxSticky.current = null
                                mailboxSticky.broadcast(
                                    it.createIntent()
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onContactsChanged() {
        LOG.info("Contacts updated - reload")
        requestReload()
    }

    /** Presence shows beside the callers' names, so a presence change reloads the list too. */
    override fun onPresenceChanged() {
        requestReload()
    }

    override fun onCallLogCleared() {
        requestReload()

        // If we are clearing a specific number, update the UI here
        if (clearPending) {
            // Cleared before the dialog is shown, so a repeated callback does not show the result
            // twice.
            clearPending = false
            refreshTracker?.dismiss()

            val activity = requireActivity()
            // pendingNumber must be set whenever clearPending is true; otherwise this throws.
            DialogHelper.showNumberCleared(activity, pendingCallerName,
                    pendingNumber!!)
        }
    }
}
