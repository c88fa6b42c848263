/*
 * Shows a contact list for picking participants, with a title toolbar that can be swapped for a
 * search bar. onCreate loads any "recipients" from the arguments into selectedContacts, which
 * subclasses read when the add button calls updateSelection. Once the view exists,
 * onServiceConnected gives the repository the subclass's filter, triggers a refresh and observes
 * two contact streams: one feeds the main adapter and one feeds the search adapter. Text typed in
 * the search field goes to rosterRepository.searchText, and a long press on a contact opens its
 * details screen.
 */
package max

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter

import com.google.android.material.button.MaterialButton
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.contacts.frontend.ContactDetailsActivity
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.util.tinted.TintedImageView

import org.koin.core.component.get

/**
 * Presents a contact list for choosing participants, with a toolbar that can
 * be switched to a contact search field.
 *
 * Subclasses provide the specific functionality.
 */
abstract class AddParticipantsFragment<T> : AbstractContactListFragment() {
    /**
     * Only one of this toolbar and searchToolbar is visible at a time; the search menu item and
     * the search back arrow swap them.
     */
    private var toolbar: MaxToolbar? = null
    private var searchToolbar: LinearLayout? = null
    protected var addSelectedButton: MaterialButton? = null

    /**
     * Sent as the "read only" extra when a contact's details are opened from the context menu.
     */
    open val isReadOnly = false

    /**
     * Written into the saved state under "with numbers only".
     */
    open var numbersOnly: Boolean = false

    /** True once a filter has been typed in. */
    private var filterActive = false

    // The currently selected contact(s).
    protected val selectedContacts: MutableSet<Recipient> = LinkedHashSet()
    
    /**
     * Counts distinct recipients, because the set drops duplicates: three recipients with one
     * repeated give 2.
     */
    private var selectedCount = 0

    /**
     * Called when the add button is clicked; the subclass decides what to do with
     * selectedContacts.
     */
    abstract fun updateSelection()

    /**
     * Sets up the fragment content
     */
    abstract fun setupContent()

    /**
     * Returns the resource id of the title of the fragment
     */
    @get:StringRes
    abstract val titleResId: Int

    /**
     * Returns the description for the empty fragment message.
     */
    @get:StringRes
    protected abstract val emptyTextResId: Int

    /**
     * @return the different parameters needed to set up selection in the fragment.
     */
    abstract fun getParameters(): SelectionOptions

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called, and the
        // search item never appears.
        setHasOptionsMenu(true)
        
        // A missing arguments bundle or a missing "recipients" list leaves the selection empty.
        arguments?.let {
            val recipients = it.getParcelableArrayList<Recipient>("recipients")
            recipients?.let(::setRecipients)
        }
    }

    override fun createContactListView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to container here; the caller uses the returned view.
        return inflater.inflate(R.layout.im_add_participants_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        addSelectedButton = view.findViewById(R.id.addSelectedButton)
        addSelectedButton?.setOnClickListener { addSelected() }

        // Runs after addSelectedButton is bound and before the toolbars are set up, so subclass
        // setup can use the button.
        setupContent()

        // Keep the keyboard hidden when the screen opens
        requireActivity().window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        )

        searchInput = view.findViewById(R.id.contactsSearchEditText)
        // The watcher logs only transitions. Typing "a" then "ab" logs and tracks the filter once.
        // Clearing the field logs a reset, so the next non-empty query is tracked again.
        searchInput?.let { editText ->
            editText.addTextChangedListener(TextWatcherAdapter.OnTextChangedWatcher { query ->
                // Track the search event only the first time that the user
                // types a filter - it is tracked again only after the filter
                // has been reset.
                if (!query.isNullOrEmpty() && !filterActive) {
                    LOG.logUserAction("Filter contacts")
                    get<AnalyticsTracker>().trackEvent("IM filter contacts")
                    filterActive = true
                } else if (query.isNullOrEmpty()) {
                    LOG.logUserAction("Filter reset")
                    filterActive = false
                }
                // An empty query clears the search
                rosterRepository.searchText.setValue(query?.takeUnless { it.isEmpty() })
            })
        }

        // Throws if the host activity is not a BaseAppCompatActivity.
        toolbar = view.findViewById(R.id.invite_participants_activity_toolbar)
        (activity as? BaseAppCompatActivity)!!.setToolbar(toolbar)
        toolbar?.setBackNavigation()
        toolbar?.setNavigationOnClickListener { requireActivity().onBackPressed() }
        toolbar?.setTitle(titleResId)

        searchToolbar = view.findViewById(R.id.contactsSearchToolbar)
        // The search back arrow undoes the search menu item: it restores the toolbar, clears the
        // query, hides the keyboard and leaves search mode.
        view.findViewById<TintedImageView?>(R.id.contactsSearchBack)?.setOnClickListener {
            toolbar?.visibility = View.VISIBLE
            searchToolbar?.visibility = View.GONE
            // Clearing the text fires the watcher with an empty query, which resets filterActive
            // and sets searchText to null.
            searchInput?.setText("")
            searchInput ?.requestFocus()
            requireActivity().closeKeyboard(searchInput!!)
            activateSearch(false)
        }
    }

    /**
     * Initialise the list of selected contacts
     *
     * @param selected The list of previously selected contacts
     */
    open fun setRecipients(selected: ArrayList<Recipient>) {
        // Replaces the current selection rather than merging. LinkedHashSet keeps first-seen order
        // and drops duplicate recipients.
        selectedContacts.clear()
        selectedContacts.addAll(selected)
        selectedCount = selectedContacts.size
        
        // Logs the list as given, so any duplicates still appear here.
        LOG.info("Choose Contacts starts with: ${selected.joinToString()}")
    }

    override fun onStart() {
        super.onStart()
        
        // Update the empty text to show no contacts.
        emptyContainer?.findViewById<TextView?>(R.id.emptyText)?.setText(emptyTextResId)
        // Both the normal and the search empty views show the subclass's text.
        searchEmptyContainer?.findViewById<TextView?>(R.id.emptyText)?.setText(emptyTextResId)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Lets a long press on a contact show the "view contact" item.
        contactsRecycler?.let { contactList ->
            registerForContextMenu(contactList)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflates with the activity's inflater, not the one passed in.
        requireActivity().menuInflater.inflate(R.menu.menu_invite_participants, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        // Hides the title toolbar, shows the search bar, focuses the field, asks for the keyboard
        // and turns on search mode.
        R.id.invite_participants_menu_search -> {
            LOG.logUserAction("Clicked 'Search contacts' button")
            toolbar?.visibility = View.GONE
            searchToolbar?.visibility = View.VISIBLE
            searchInput?.requestFocus()
            val activity = requireActivity()
            val input = searchInput!!
            val inputMethodManager = ContextCompat.getSystemService(activity, InputMethodManager::class.java)!!
            inputMethodManager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
            activateSearch(true)
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        // The menu has a single item with no id, so onContextItemSelected does not check which
        // item was chosen.
        menu.add(R.string.contacts_view_contact)
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // Context item clicks are offered to each fragment in turn; a fragment that is not visible
        // returns false so another can handle the click.
        if (!userVisibleHint) {
            return false
        }

        // Throws if the menu info is not an AdapterContextMenuInfo.
        val menuInfo = item.menuInfo as AdapterView.AdapterContextMenuInfo
        val adapter = adapter as? ContactListAdapter

        adapter?.let {
            val contact = it.getItem(menuInfo.position)
            val displayContact = contact?.displayContact

            // Group contacts open group details. The group id string is parsed as a number, so
            // "42" becomes 42L, and an id that is not numeric throws.
            if (contact != null && displayContact?.hasGroupId() == true) {
                val groupId = displayContact.groupId
                groupId?.let { gid ->
                    val gidNumeric = gid.toLong()
                    GroupContactHelper(requireContext()).showGroupContactDetails(gidNumeric,true)
                }
            } else {
                // Other contacts open ContactDetailsActivity with chat and click handling turned
                // off and read-only taken from isReadOnly. Nothing happens when the contact has no
                // display id.
                contact?.displayContact?.id?.let { displayId ->
                    val activity = requireActivity()
                    val readOnly = isReadOnly
                    val intent = Intent(activity, ContactDetailsActivity::class.java)
                    intent.putExtra("prevent chat", true)
                    intent.putExtra("inhibit_click_handler", true)
                    intent.putExtra("read only", readOnly)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.putExtra("DisplayContactId", displayId)
                    activity.startActivity(intent)
                }
            }
        }
        // The visible fragment consumes the selection.
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("with numbers only", numbersOnly)
    }

    override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
        super.onServiceConnected(className, service)

        // The observers use viewLifecycleOwner, which is only available while a view exists, so a
        // connection without a view does nothing here.
        if (view != null) {
            // The filter is set before the refresh trigger, so the reload uses the subclass's
            // selection options.
            rosterRepository.filter = getParameters()
            rosterRepository.refreshTrigger.value = Unit
            rosterRepository.contacts(false).observe(viewLifecycleOwner) { updateContacts(it) }
            rosterRepository.search(false).observe(viewLifecycleOwner) { updateSearchResults(it) }
        }
    }

    /** The repository of the contacts to choose from. */
    @get:JvmName("rosterRepositoryProperty")
    protected val rosterRepository: ContactsRepository get() = getRosterRepository()

    /**
     * The JvmName keeps this property's getter from clashing with the inherited getEmptyContainer
     * method; searchEmptyContainer below does the same.
     */
    @get:JvmName("emptyContainerProperty")
    private val emptyContainer: View? get() = getEmptyContainer()

    @get:JvmName("searchEmptyContainerProperty")
    private val searchEmptyContainer: View? get() = getSearchEmptyContainer()

    /** The add button returns the selection. */
    private fun addSelected() = updateSelection()

    /**
     * Called with true by the search menu item and with false by the search back arrow.
     */
    private fun activateSearch(on: Boolean) = setSearchMode(on)

    /** Shows the loaded contacts in the contact list. */
    @Suppress("UNCHECKED_CAST")
    private fun updateContacts(contacts: List<Contact>) {
        (adapter as? ListAdapter<Contact, *>)?.submitList(contacts)
    }

    /** Shows the matching contacts in the search list. */
    @Suppress("UNCHECKED_CAST")
    private fun updateSearchResults(contacts: List<Contact>) {
        (searchAdapter as? ListAdapter<Contact, *>)?.submitList(contacts)
    }

    /** Hides the keyboard that the search field opened. */
    private fun android.app.Activity.closeKeyboard(view: View) {
        // If the input method service is not available, nothing is hidden.
        ContextCompat.getSystemService(this, InputMethodManager::class.java)
            ?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    companion object {
        /**
         * Shared by all instances and subclasses.
         */
        private val LOG = AppLog2(AddParticipantsFragment::class.java)
    }
}
