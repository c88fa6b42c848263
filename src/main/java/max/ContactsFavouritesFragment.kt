/*
 * Shows favourite contacts in a recycler view, set up beforehand by passing a Builder to
 * applyBuilder, which stores the parent, click listener, orientation, header visibility and
 * context-menu choice. onViewCreated reads that stored setup once to lay out the view, so a
 * configuration applied after it shows up in the layout only when the view is created again. When
 * the bound service connects, the fragment observes the repository's filter state, maps it through
 * HideNumberlessContactFilter::builder and submits each result to the adapter. The current "only
 * show contacts with numbers" mailbox setting is pushed into that filter on connect, on resume and
 * on each display-options broadcast.
 */
package max

import android.app.Activity
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.map
import androidx.recyclerview.widget.LinearLayoutManager
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.util.frontend.ContextMenuRecyclerView
import org.koin.core.component.inject
import java.util.Objects
import androidx.lifecycle.Observer
import max.SelectionOptions as ContactsOptions

class ContactsFavouritesFragment : BoundServiceFragment() {

    /**
     * Built once in init and kept for the fragment's whole life, so the same adapter is reattached
     * when the view is recreated.
     */
    internal var adapter: ContactsAdapter
    private var contactsRecyclerView: ContextMenuRecyclerView? = null
    private var emptyView: TextView? = null
    private var activity: Activity? = null
    private var fragment: Fragment? = null
    private var itemClickListener: Function2<in View, in Contact, Unit>? = null
    private var orientation: Int? = null
    private var hideHeader: Boolean = false
    private var options: ContactsOptions? = null
    private var needsReload: Boolean = false
    private var displayOptionsReceiver: ContactsDisplayOptionsReceiver? = null
    private var registerContextMenu: Boolean = true

    private val contactsSettings: ChatPreferences by inject()
    private val contactsViewModel: ContactsRepository by inject()

    init {
        adapter = ContactsAdapter()
    }

    /**
     * After applyBuilder at most one of activity and fragment is non-null, so the menu is built by
     * whichever parent was given.
     */
    override fun onCreateContextMenu(menu: ContextMenu, view: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        activity?.onCreateContextMenu(menu, view, menuInfo)
        fragment?.onCreateContextMenu(menu, view, menuInfo)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_favourites, container, false /* attachToRoot */)
    }

    override fun onDestroy() {
        super.onDestroy()
        displayOptionsReceiver?.unregister()
        displayOptionsReceiver = null
    }

    /**
     * viewLifecycleOwner below throws if the fragment has no view yet, so this expects the service
     * to connect after onCreateView.
     */
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        super.onServiceConnected(name, service)

        // Register a contacts display receiver, to update when things change like the contacts
        // filter option
        displayOptionsReceiver?.unregister()
        // Any earlier receiver is unregistered first, so a second connection does not leave two
        // receivers registered.
        displayOptionsReceiver = ContactsDisplayOptionsReceiver()
        displayOptionsReceiver!!.register()

        contactsViewModel.filterState.map(HideNumberlessContactFilter::builder).observe(
            viewLifecycleOwner,
            Observer {
                adapter.submitList(it)
            }
        )
        val showOnlyWithNumbers = shouldShowContactsWithNumbers()
        // Resolve the contacts settings before applying the filter
        Objects.requireNonNull(contactsSettings)
        contactsViewModel.setFilterState(showOnlyWithNumbers, false)
    }

    override fun onResume() {
        super.onResume()
        // Shows the favourites again, as they may have changed while another screen was open.
        contactsViewModel.setFilterState(shouldShowContactsWithNumbers(), false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        contactsRecyclerView = this.view?.findViewById(R.id.rv_contacts_favourites)
        emptyView = this.view?.findViewById(R.id.tv_empty_favourites)

        val needsReload = this.needsReload

        val params = contactsRecyclerView?.layoutParams

        // The header, empty text, barrier and border all follow the same flag, so hiding the
        // header also hides the empty-list message.
        requireView().findViewById<View>(R.id.header).isVisible = !hideHeader
        requireView().findViewById<View>(R.id.tv_empty_favourites).isVisible = !hideHeader
        requireView().findViewById<View>(us.zoom.videomeetings.R.id.barrier).isVisible = !hideHeader
        requireView().findViewById<View>(R.id.border).isVisible = !hideHeader

        // With the header hidden the list fills its parent. The item click listener is handed to
        // the adapter only when the header is shown.
        if (hideHeader) {
            params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            itemClickListener?.let { adapter.setItemClickListener(it) }
        }
        contactsRecyclerView?.layoutParams = params

        adapter.hideHeader = hideHeader

        val manager = LinearLayoutManager(context)
        // A null orientation keeps the manager's default vertical layout. The Builder's default of
        // 0 is LinearLayoutManager.HORIZONTAL, so a Builder whose orientation is never set gives a
        // horizontal list.
        orientation?.let { manager.orientation = it }
        contactsRecyclerView?.layoutManager = manager

        val recyclerView = contactsRecyclerView
        // The adapter is attached and the context menu registered only when no adapter is set yet
        // or a reload was requested. This avoids registering the same view again.
        if (recyclerView != null && (recyclerView.adapter == null || needsReload)) {
            if (registerContextMenu) {
                registerForContextMenu(recyclerView)
            }
            contactsRecyclerView?.adapter = adapter
        }
        this.needsReload = false
    }

    /**
     * @return true if we should filter out any contacts that have no phone numbers
     */
    fun shouldShowContactsWithNumbers(): Boolean {
        // appService is null until the service connects, and then the result is false, so no
        // contacts are filtered out.
        val values: ContentValues? = appService?.mailboxValues
        return if (values != null) {
            ContactColumns.getBooleanValue(values, "only_show_contacts_with_numbers", false)
        } else {
            false
        }
    }

    /** Set when a restored fragment was given its configuration again. */
    var configChanged: Boolean = false

    /** Same as [applyBuilder]. */
    fun applyConfig(builder: Builder) = applyBuilder(builder)

    /**
     * Every field is reset to its default first, so nothing from an earlier configuration
     * survives. A parent that is neither an Activity nor a Fragment leaves both parent fields
     * null.
     */
    fun applyBuilder(builder: Builder) {
        activity = null
        fragment = null
        itemClickListener = null
        orientation = null
        registerContextMenu = true
        hideHeader = false
        options = null
        needsReload = false
        itemClickListener = builder.itemClickListener
        val parent = builder.parent
        if (parent is Activity) {
            activity = parent
        } else if (parent is Fragment) {
            fragment = parent
        }
        orientation = builder.orientation
        registerContextMenu = builder.registerContextMenu
        hideHeader = builder.hideHeader
    }


    class Builder {
        var parent: Any? = null
        var itemClickListener: Function2<in View, in Contact, Unit>? = null
        var orientation = 0
        var hideHeader = false
        var registerContextMenu = true // should a context menu be attached?

        /** The favourites' click listener, as the contacts list names it. */
        var clickListener: Function2<in View, in Contact, Unit>?
            get() = itemClickListener
            set(value) { itemClickListener = value }

        /** The list orientation, as the contacts list names it. */
        var displayMode: Int
            get() = orientation
            set(value) { orientation = value }

        /** Same as [setParent]. */
        fun setOwner(owner: Any?): Builder = setParent(owner)

        /**
         * null is neither a Fragment nor an Activity, so setParent(null) throws just as a plain
         * object does.
         */
        fun setParent(parent: Any?): Builder {
            if (parent is Fragment || parent is Activity) {
                this.parent = parent
            } else {
                throw IllegalArgumentException("Parameter parent should be Fragment or Activity")
            }
            return this
        }
    }

    /**
     * Registered in onServiceConnected and unregistered in onDestroy. Each broadcast re-reads the
     * mailbox setting and pushes it into the filter.
     */
    private inner class ContactsDisplayOptionsReceiver :
        ActionReceiverBase("com.cysadex.cp.New_Horizon_Communications_1216.CONTACTS_DISPLAY_OPTIONS_CHANGED") {
        override fun onReceive(context: Context, intent: Intent) {
            LOGGER.info("Received contacts display options changed broadcast")
            val showOnlyWithNumbers = shouldShowContactsWithNumbers()
            // Resolve the contacts settings before applying the filter
            Objects.requireNonNull(contactsSettings)
            contactsViewModel.setFilterState(showOnlyWithNumbers, false)
        }
    }

    companion object {
        private val LOGGER = AppLog2(ContactsFavouritesFragment::class.java)
    }
}
