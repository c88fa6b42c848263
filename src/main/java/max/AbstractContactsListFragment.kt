/*
 * Shows a contacts list and a separate search list, each with its own adapter, recycler and fast
 * scroller, and starts contact sync through a bound service. onViewCreated wires the search bar,
 * adapters, recyclers, layout managers and listeners. It then pushes a SelectionOptions filter
 * into the injected repository and observes its contact and search LiveData. Loaded lists come
 * back through submitContacts and submitSearchResults, which refresh the adapters and the
 * empty-state views. The sync interface arrives in onServiceConnected, and waitingForConnection
 * lets a resume that ran before the connection still get its setEnabled(false) call once the
 * binder arrives.
 */
package max

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.opensource.common.frontend.RecyclerViewFastScroller
import com.cysadex.util.frontend.ContextMenuRecyclerView
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import com.cysadex.contacts.frontend.ContactsLinearLayoutManager
import max.MessageLogger3 as ConcatLogger
import max.TextInputHolder as SearchBarHost

abstract class AbstractContactsListFragment : BoundServiceFragment() {
    // Dependencies.
    val selectionStore by inject<ContactsHelper>()
    /**
     * Unlike the delegated fields, this holds the Lazy wrapper itself, so readers must go through
     * value to reach the instance.
     */
    val settingsStore = inject<ContactDisplayUtils>()
    protected val dataSource by inject<ContactNumberUtils>()
    private val featureFlags by inject<CosSettings>()
    val accountStore = inject<RawContactsRepository>()
    private val syncSettings by inject<ContactSettingsRepository>()
    val contactFilter by inject<ContactsAccountsHelper>()

    /**
     * Set by submitSearchResults to the size of the last search list, and compared by
     * setSearchMode with the search adapter's item count.
     */
    protected var searchListSize: Int = 0
    @JvmField var selectedContactId: Long? = null
    var searchActive: Boolean = false
    protected var pendingCount: Int = 0

    /** Whether the last finished sync had contacts, so the empty message stays hidden. */
    var isEmptyStateHidden: Boolean = false

    // Whether the contacts list should show its fast scroller.
    internal var showFastScroller: Boolean = false
    /**
     * When true, updateEmptyState skips showing the empty message in the filtered, single default
     * account case.
     */
    protected var noContactsDismissed: Boolean = false
    var contactsFiltered: Boolean = false
    /**
     * Set by onResume when no sync interface is bound yet, and read by onServiceConnected to make
     * the missed setEnabled(false) call.
     */
    private var waitingForConnection: Boolean = false
    protected var reloadPending: Boolean = false

    /*
     * The interface obtained from the bound service's binder.
     */
    private var syncInterface: AsyncBooleanAction? = null

    /* UI elements. */
    private var progressContainer: View? = null
    private var searchEditText: TextInputEditText? = null
    var swipeRefresh: SwipeRefreshLayout? = null
    protected var contactList: ContextMenuRecyclerView? = null
    protected var contactAdapter: ContactListAdapter? = null
    protected var searchAdapter: ContactListAdapter? = null
    protected var searchContactRecycler: ContextMenuRecyclerView? = null
    var contactsController: GroupContactHelper? = null
    protected var contactsFastScroller: RecyclerViewFastScroller? = null
    internal var searchFastScroller: RecyclerViewFastScroller? = null

    /**
     * Created without a Looper argument, so it uses the looper of the thread that builds the
     * fragment; onDestroy clears everything queued on it.
     */
    private val handler = Handler()
    val viewModel by inject<ContactsRepository>()
    internal val loaderStore = inject<ContactsSyncStateHolder>()
    private val searchProvider by inject<ConnectionManager>()

    open fun isSelectable(): Boolean {
        return false
    }

    protected open fun isMultiSelectable(): Boolean {
        return false
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Keeps this instance across configuration changes, so fields such as syncInterface and
        // the adapters survive a rotation.
        retainInstance = true
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater, viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // The super result is dropped; the view always comes from createContentView, which
        // subclasses override to inflate another layout.
        super.onCreateView(layoutInflater, viewGroup, bundle)

        return createContentView(layoutInflater, viewGroup, bundle)
    }

    protected open fun createContentView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        return layoutInflater.inflate(
            R.layout.contacts_list_abstract_fragment,
            viewGroup, false
        )
    }

    fun refreshContacts() {
        logger.logUserAction("Trigger contact sync")
        // If the action is refused, the spinner is stopped here, because no sync result will
        // arrive to stop it.
        if (EnumMappings.canPerformAction(1, R.string.error_toast_preamble_update)) {
            lifecycleScope.launch {
                // If no service is bound, syncInterface is null and this call is skipped, but both
                // broadcasts are still sent.
                syncInterface?.setEnabled(true)
                val intent = Intent("com.cysadex.cp.New_Horizon_Communications_1216.SyncContactsFromNativeDb")
                intent.putExtra("SyncAllNativeContacts", true)
                requireContext().sendBroadcast(intent)
                if (syncSettings.isNativeSyncEnabled) {
                    requireContext().sendBroadcast(Intent("com.cysadex.cp.New_Horizon_Communications_1216.SyncContactsToNativeDb"))
                }
            }
        } else {
            swipeRefresh?.isRefreshing = false
        }
    }

    protected fun applyListConfig() {
        // Search in the filter needs both the feature flag and isSearchEnabled; for example, a
        // subclass enabling search still gets false when supportsOver10kLines is false.
        val filter = SelectionOptions(
            this.isMultiSelectable(), this.isSelectable(),
            false, false, false, isGroupingEnabled(),
            featureFlags.supportsOver10kLines() && this.isSearchEnabled(),
            this.isContactsSearchable()
        )

        viewModel.filter = filter
        // The filter must be set before the trigger fires, so the reload triggered here already
        // reads the new options.
        viewModel.refreshTrigger.setValue(Unit)
    }

    protected open fun isSearchEnabled(): Boolean
        = false

    protected open fun isGroupingEnabled(): Boolean
        = false

    protected fun showNoContacts() {
        // view!! throws if called before onCreateView or after the view is destroyed.
        view!!.findViewById<View>(R.id.noContactsContainer).visibility = View.VISIBLE
    }

    protected fun hideNoContacts() {
        view!!.findViewById<View>(R.id.noContactsContainer).visibility = View.GONE
    }

    protected fun hideProgress() {
        progressContainer?.visibility = View.GONE
    }

    open fun setSearchMode(searchMode: Boolean) {
        logger.logUserAction("Clicked search")
        if (!searchMode) {
            searchFastScroller?.setFastScrollerVisible(false)
            // Leaving search restores the main scroller to whatever getShowFastScroller reports,
            // which subclasses may override.
            contactsFastScroller?.setFastScrollerVisible(getShowFastScroller())
            view?.findViewById<TextView>(R.id.searchNoContactsText)?.visibility = View.GONE

            if (contactAdapter != null && contactAdapter!!.itemCount == 0) {
                showNoContacts()
            }
        } else {
            searchFastScroller?.setFastScrollerVisible(true)
            contactsFastScroller?.setFastScrollerVisible(false)
            searchEditText?.setText(Editable.Factory().newEditable(""))

            // Elvis binds tighter than ==, so a missing adapter counts as 0 items; for example, 0
            // items against a searchListSize of 0 scrolls to the top.
            if (searchAdapter?.itemCount ?: 0 == searchListSize) {
                // The search list holds the full result count, so go back to the top.
                searchContactRecycler?.scrollToPosition(0)
            }

            // If the "no contacts" message is shown, hide it.
            val noContactsContainer =
                view?.findViewById<ConstraintLayout>(R.id.noContactsContainer)
            if (noContactsContainer != null && noContactsContainer.visibility == View.VISIBLE) {
                hideNoContacts()
            }
        }

        // Set only after the views are switched; submitSearchResults reads it to decide whether to
        // show the no-results text.
        searchActive = searchMode
        searchContactRecycler?.visibility = if (searchMode) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        // With a bound interface, sync is disabled at once; otherwise the call is deferred to
        // onServiceConnected.
        if (syncInterface != null) {
            logger.info("Got interface - maybe update contacts")
            lifecycleScope.launch {
                syncInterface?.setEnabled(false)
            }
            waitingForConnection = false
        } else {
            logger.info("Wait until connected to get data")
            waitingForConnection = true
        }

        this.updateEmptyState(false)
        // Runs on every resume, so filter changes made while paused reach the repository before
        // the fragment is visible again.
        this.applyListConfig()
        super.onResume()
    }

    override fun onDestroy() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
        super.onServiceConnected(componentName, iBinder)
        // The safe cast leaves syncInterface null when the binder is not a
        // RemoteServiceInterface2.
        syncInterface = (iBinder as? RemoteServiceInterface2)?.getAsyncBooleanAction()

        if (waitingForConnection) {
            lifecycleScope.launch {
                syncInterface?.setEnabled(false)
            }
        }
    }

    override fun onServiceDisconnected(componentName: ComponentName) {
        super.onServiceDisconnected(componentName)
        // With the interface cleared, refreshContacts skips setEnabled and the next onResume sets
        // waitingForConnection again.
        syncInterface = null
    }


    abstract fun onContactClicked(contactId: String)

    /**
     * handleShortClick calls this for group rows, so subclasses showing groups must override it.
     */
    open fun onGroupClicked(contactId: Long) {
        throw IllegalStateException("Default implementation.  Override if necessary.")
    }

    /**
     * handleShortClick calls this for large background rows, so subclasses showing them must
     * override it.
     */
    open fun onLargeBgContactClicked(contactView: View, contact: Contact?) {
        throw IllegalStateException("Default implementation.  Override if necessary.")
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Only has an effect if swipeRefresh was assigned before this point; submitContacts clears
        // it once a list arrives.
        swipeRefresh?.isRefreshing = true
        progressContainer = this.view?.findViewById<View>(R.id.progressContainerLayout)

        contactsController = GroupContactHelper(getHostActivity())

        // Hook up to the search bar
        if (activity is SearchBarHost) {
            // The search bar is only hooked up when the host activity implements SearchBarHost;
            // otherwise searchEditText stays null.
            searchEditText = (activity as? SearchBarHost)?.getSearchEditText()
        }
        searchEditText?.let {
            TextWatcherHelper.attach(it, SearchTextObserver(this))
        }

        // Hook up the adapters and various listeners
        contactAdapter = ContactListAdapter(this.isContactsSearchable()).also {
            it.onItemClickListener = ContactItemClickListener(this)
        }

        // Both adapters share the searchable flag and differ only in their click listener.
        searchAdapter = ContactListAdapter(this.isContactsSearchable()).also {
            it.onItemClickListener = SearchItemClickListener(this)
        }

        contactList = this.view?.findViewById(R.id.contactList)
        contactList?.let {
            it.adapter = contactAdapter
            it.addOnScrollListener(ContactScrollListener(this))
        }

        searchContactRecycler = this.view?.findViewById(R.id.searchContactRecycler)
        searchContactRecycler?.let {
            it.adapter = searchAdapter
            it.isNestedScrollingEnabled = false
        }

        contactsFastScroller = this.view?.findViewById(R.id.contactsFastScrollerView)
        contactsFastScroller?.setFastScrollerVisible(false)
        searchFastScroller = this.view?.findViewById(R.id.searchFastScrollerView)
        searchFastScroller?.setFastScrollerVisible(false)

        contactList?.let {
            // Layout managers are created after the fast scrollers are looked up, because each
            // manager receives its scroller; a missing scroller view is passed as null.
            it.layoutManager = ContactsLinearLayoutManager(
                it, contactsFastScroller, this, requireContext()
            )
        }
        searchContactRecycler?.let {
            it.layoutManager = ContactsLinearLayoutManager(
                it, searchFastScroller, this, requireContext()
            )
        }

        // Link the fast scrollers to the recycler views
        contactList?.let {
            contactsFastScroller?.setRecyclerView(it)
        }
        searchContactRecycler?.let {
            searchFastScroller?.setRecyclerView(it)
        }
        contactsFastScroller?.setFastScrollListener(FastScrollListener(this))

        this.view?.findViewById<MaterialButton>(R.id.contactsToDisplayButtonView)?.setOnClickListener(
            ClickDispatcher(this)
        )

        // Context menus are registered only when the concrete fragment is a ContactsListFragment.
        if (this is ContactsListFragment) {
            this.contactList?.let(this::registerForContextMenu)
            this.searchContactRecycler?.let(this::registerForContextMenu)
        }

        // Apply the list configuration and observe the contact lists
        this.applyListConfig()
        viewModel.contacts(true).observe(
            viewLifecycleOwner,
            ContactsChangeObserver(
                this,
                1
            )
        )


        // Same observer type as the main list; the second argument is the only difference between
        // the two registrations.
        viewModel.search(false).observe(viewLifecycleOwner, ContactsChangeObserver(
            this@AbstractContactsListFragment,
            0))
        // Set after both observers are attached, so the search list starts from an empty query.
        viewModel.searchQuery.setValue("")

        lifecycleScope.launch {
            ContactsSyncObserver(this@AbstractContactsListFragment)
        }
    }

    open fun isContactsSearchable(): Boolean = false

    fun updateEmptyState(force: Boolean) {
        // Counts only the main list; a missing adapter counts as 0.
        val contactCount: Int = contactAdapter?.itemCount ?: 0

        // A forced check with an empty list shows the spinner and hides the message, for example
        // while a reload is in progress.
        if (contactCount == 0 && force) {
            progressContainer?.visibility = View.VISIBLE
            hideNoContacts()
        }

        // Example: one shown key of the default account type, contactsFiltered true and not
        // dismissed, so the spinner is hidden and the message shown; with no keys at all the
        // message always shows.
        if (contactFilter.shownAccountKeys.isNotEmpty()) {
            // There are some contact sources to display, but if we have none after filtering,
            // then we need to show the empty message.

            if (this.contactsFiltered
                && contactFilter.shownAccountKeys.size == 1
                && contactFilter.isDefaultAccountType(
                    contactFilter.parseAccountType(contactFilter.shownAccountKeys.first())
                )
                && !noContactsDismissed
            ) {
                hideProgress()
                showNoContacts()
            }
        } else {
            // There are no contact sources to display
            hideProgress()
            showNoContacts()
        }

        // Runs last, so a non-empty list overrides the message shown by the branches above, but
        // only when noContactsTextView is visible.
        if (contactCount > 0) {
            val noContacts = view!!.findViewById<View>(R.id.noContactsTextView)
            if (noContacts.visibility == View.VISIBLE) {
                hideProgress()
                hideNoContacts()
            }
        }
    }

    /** Shows a freshly loaded contact list and brings the empty state up to date. */
    internal fun submitContacts(contacts: List<Contact>) {
        // The empty state is recomputed after the new list is submitted, so it reads the updated
        // adapter count.
        contactAdapter?.submitList(contacts)
        hideProgress()
        swipeRefresh?.isRefreshing = false
        updateEmptyState(false)
    }

    /** Shows the contacts matching the search, or the no-results text while searching. */
    internal fun submitSearchResults(contacts: List<Contact>) {
        // Stored before submitting, so setSearchMode can later tell whether the adapter holds the
        // whole result.
        searchListSize = contacts.size
        searchAdapter?.submitList(contacts)
        // Example: an empty list while not searching leaves the text GONE; the same list during
        // search makes it VISIBLE.
        view?.findViewById<TextView>(R.id.searchNoContactsText)?.visibility =
            if (searchActive && contacts.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Subclasses can override this to decide when the main list shows its fast scroller.
     */
    protected open fun getShowFastScroller(): Boolean {
        return showFastScroller
    }

    companion object {
        /**
         * Shared by every instance and subclass, and also passed to ConcatLogger for click
         * logging.
         */
        val logger: AppLog2 = AppLog2(AbstractContactsListFragment::class.java)
    }

    internal fun handleShortClick(view: View, viewHolder: Contact?) {
        // A null contact is ignored with no log entry.
        if (viewHolder != null) {
            val contactInfo = viewHolder.contactInfo
            val contactName: String = contactInfo.displayName
            // The group check comes first, so a group row goes to onGroupClicked even when it also
            // has a large background.
            if (contactInfo.hasGroupId()) {
                val groupId: Long? = contactInfo.groupId
                // The display name is hashed by PiiRedactor before it is logged, here and in both
                // branches below.
                logger.logUserAction("Short click on group contact ${PiiRedactor.instance.hash(contactName)}, ID: $groupId")
                // A group row with a null groupId is logged but triggers no callback.
                if (groupId != null) {
                    onGroupClicked(groupId.toLong())
                }
            } else {
                if (viewHolder.isLargeBackground) {
                    ConcatLogger.log(
                        "Short click on large BG contact ",
                        PiiRedactor.instance.hash(contactName),
                        ", ID: ",
                        contactInfo.id,
                        logger
                    )
                    // Receives the clicked view as well as the contact, unlike the plain contact
                    // path.
                    onLargeBgContactClicked(view, viewHolder)
                } else {
                    ConcatLogger.log(
                        "Short click on contact ",
                        PiiRedactor.instance.hash(contactName),
                        ", ID: ",
                        contactInfo.id,
                        logger
                    )
                    // Plain contacts are reported by their String id only.
                    onContactClicked(contactInfo.id)
                }
            }
        }
    }
}
