package max

import android.app.Activity
import android.content.ComponentName
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.util.frontend.ContextMenuRecyclerView

import org.koin.core.component.inject

/**
 * The base class for fragments that display contacts to select from.
 * Subclasses provide the adapter used for the contact and search lists.
 */
abstract class AbstractContactListFragment : BoundServiceFragment() {

    private val commonLazy = inject<PhoneNumberFormatter>()

    private val rosterRepoLazy = inject<ContactsRepository>()

    /** The search input field that allows the user to type. */
    var searchInput: TextInputEditText? = null

    /** The list of contacts. */
    var contactsRecycler: ContextMenuRecyclerView? = null

    /** The adapter for the list of contacts. */
    var adapter: RecyclerView.Adapter<*>? = null

    /** The adapter for the search results. */
    var searchAdapter: RecyclerView.Adapter<*>? = null

    /** The list of search results. */
    var searchRecycler: ContextMenuRecyclerView? = null

    var pendingCount = 0

    /**
     * Called when the fragment is being created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Without this, the fragment's options menu callbacks are not invoked.
        this@AbstractContactListFragment.setHasOptionsMenu(true)
    }

    /**
     * Creates the view of this fragment.
     */
    override fun onCreateView(inflater: LayoutInflater,
                               container: ViewGroup?,
                               savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Subclasses change the layout by overriding createContactListView.
        return createContactListView(inflater, container, savedInstanceState)
    }

    /**
     * Called when the service connects to the activity.
     * Creates the adapters for the contact and search lists.
     */
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        super.onServiceConnected(name, service)

        // Once the service is connected, the adapters can be created and attached.
        adapter = createAdapter()
        contactsRecycler?.adapter = adapter

        searchAdapter = createAdapter()
        searchRecycler?.adapter = searchAdapter
    }

    /**
     * Called when the view is created. Sets up the contact and search lists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LOG.debug("onViewCreated")
        super.onViewCreated(view, savedInstanceState)

        contactsRecycler = this.view?.findViewById<ContextMenuRecyclerView>(R.id.contacts_recycler)
        contactsRecycler?.apply {
            // A null itemAnimator means item changes are applied without animation.
            itemAnimator = null
            // Tells the RecyclerView its size doesn't change with adapter contents, so item
            // updates don't force a relayout of the list itself.
            setHasFixedSize(true)

            // Set the fragment as the context menu for items in the list.
            registerForContextMenu(this)
        }

        searchRecycler = this.view?.findViewById<ContextMenuRecyclerView>(R.id.searchContactRecycler)
        searchRecycler?.apply {
            itemAnimator = null
        }

        val progressContainer = this.view?.findViewById<View?>(R.id.progressContainer)
        // The progress indicator is shown on every view creation; nothing in this class hides it.
        progressContainer?.visibility = android.view.View.VISIBLE
    }

    /** @return a [ContactsRepository] instance. */
    fun getRosterRepository(): ContactsRepository {
        // ContactsRepository is resolved on first access and reused afterwards.
        return rosterRepoLazy.value
    }

    /**
     * @return the container when the list is empty. Needs to be called from the UI thread.
     */
    fun getEmptyContainer(): View? {
        // Returns null before the view is created or after it is destroyed.
        return view?.findViewById<View?>(R.id.empty_container)
    }

    /**
     * Clears any search that is in progress and indicates whether the
     * back button event has been handled.  If there is search text
     * entered the search text is cleared and the method returns
     * true - indicating the event has been handled.  If there is
     * no search text entered then false is returned, indicating
     * that normal processing should be done for the event.
     * @return true if the event has been handled, false otherwise.
     */
    open fun clearSearchOnBack(): Boolean {
        LOG.logUserAction("Clicked 'Back'")
        // The input is cleared and true returned only when it holds non-empty text. A null input
        // or empty text returns false and changes nothing. The user action is logged either way.
        return searchInput?.text != null && searchInput?.text.toString().isNotEmpty() && run {
            searchInput?.apply {
                text = Editable.Factory().newEditable("")
            }
            true
        } == true
    }

    /**
     * Creates the base list view - the only difference being a different adapter is used depending
     * on the subclass of the fragment.
     *
     * @param inflater the layout inflater to use to set up the view.
     * @param container the container the view is going to be put in.
     * @param savedInstanceState the saved instance state (if any)
     *
     * @return the view.
     */
    open fun createContactListView(inflater: LayoutInflater, container: ViewGroup?,
                               savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.add_view_contact_list_fragment, container, false)
    }

    /**
     * Set the activity result and finish.
     */
    fun finishWithResult() {
        requireActivity().apply {
            // The result must be set before finish, or the caller won't receive it. It reuses the
            // activity's own intent as the result data.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Creates an adapter specific to the type of fragment this is a sub-class of.
     * @return RecyclerView.Adapter specific for the fragment.
     */
    abstract fun createAdapter(): RecyclerView.Adapter<*>

    /**
     * Sets up the search mode state for the list fragment.
     *
     * @param on if true, search mode is being activated, if false if being deactivated.
     */
    fun setSearchMode(on: Boolean) {
        LOG.logUserAction("Clicked search")
        // Entering search mode starts from an empty query. Leaving it empties the results only
        // when the search adapter is a SearchContactsAdapter; other adapter types keep their
        // items.
        if (on) {
            searchInput?.apply {
                text = Editable.Factory().newEditable("")
            }
        } else {
            // Clear any existing search results
            (searchAdapter as? ContactParticipantsAdapter)?.apply {
                differ.apply {
                    submitList(emptyList())
                }
            }
        }

        searchRecycler?.apply {
            // INVISIBLE rather than GONE keeps the search list's layout space.
            visibility = if (on) View.VISIBLE else View.INVISIBLE
        }

        view?.findViewById<View>(R.id.contacts_container)?.apply {
            // The contacts container is visible exactly when the search list is not. If
            // searchRecycler is null, the contacts stay visible.
            visibility = if (searchRecycler?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
        }

        getSearchEmptyContainer()?.apply {
            visibility = if (!on && (searchRecycler?.visibility == View.VISIBLE)) View.VISIBLE else View.GONE
        }
    }

    /**
     * Returns the container to display when there is nothing in the search result
     * @return the container to display when the search is empty.
     */
    fun getSearchEmptyContainer(): View? {
        return view?.findViewById(R.id.search_empty_container)
    }

    companion object {
        private val LOG = AppLog2(AbstractContactListFragment::class.java)
    }
}
