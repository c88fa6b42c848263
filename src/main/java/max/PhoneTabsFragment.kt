package max

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.global.frontend.MainTab
import com.cysadex.vm.frontend.InboxListFragment
import org.koin.android.ext.android.inject
import java.util.HashSet
import java.util.LinkedHashSet

/**
 * Fragment that holds the phone tabs (call log, voicemail and faxes) in a ViewPager with a TabLayout.
 */
class PhoneTabsFragment : BoundServiceFragment(), InboxListFragment.OnItemMarkedListener {

    private var tabsAdapter: TabsAdapter? = null
    var inboxFragment: InboxListFragment? = null

    // Insertion order matches the order of the tabs
    private var presentTabs: HashSet<MainTab> = LinkedHashSet()
    private val cosChangedReceiver = object : ActionReceiverBase("com.cysadex.cp.New_Horizon_Communications_1216.COS_CHANGED") {
        override fun onReceive(context: Context, intent: Intent) {
            setupTabs()
        }
    }

    companion object {
        const val TAB_INBOX_INDEX = 0
    }

    fun hideInboxPanel() {
        inboxFragment?.listLoaded?.onHidden()
    }

    override fun onItemMarked(count: Int) {
        // The tab position is found from the order of presentTabs, which follows the order tabs
        // are registered with the adapter in setupTabs.
        val index = presentTabs.indexOfFirst { it == MainTab.INBOX }
        if (index != -1 && view?.findViewById<View>(R.id.tabLayout) != null) {
            val tab = view?.findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(index) ?: return
            // Every tab gets its custom view at the end of setupTabs. That view holds the
            // unread_indicator used below.
            val view = tab.customView!!
            val unreadIndicator = view.findViewById<TextView>(R.id.unread_indicator)
            val contDesc = getString(R.string.phone_voicemail_tab_contdesc)
            // A zero count hides the badge and restores the plain description. For example, 3
            // shows "3" and appends the plural unheard text to the voicemail description.
            if (count == 0) {
                unreadIndicator.visibility = View.GONE
                tab.contentDescription = contDesc
            } else {
                unreadIndicator.visibility = View.VISIBLE
                unreadIndicator.text = count.toString()
                val unheardContDesc = resources.getQuantityString(R.plurals.phone_voicemail_tab_unheard_contdesc,
                        count, count)
                tab.contentDescription = "$contDesc. $unheardContDesc"
            }
        }
    }

    fun selectTabAt(index: Int) {
        // The selection is posted to the ViewPager's queue rather than applied now. Calling this
        // with no view throws.
        view!!.findViewById<ViewPager>(R.id.viewPager).post(ActionTask(this, index))
    }

    override fun onDestroy() {
        cosChangedReceiver.unregister()
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val v = inflater.inflate(R.layout.fragment_phone, container, false)
        setHasOptionsMenu(true)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A page the pager detached and attached again gets a new view: the connected service's tabs go on it
        if (tabsAdapter != null) {
            setupTabs()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.phone_fragment_menu, menu)
    }

    override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
        super.onServiceConnected(className, service)
        // The service can connect after the fragment is detached. getString and
        // childFragmentManager need an attached fragment, so nothing is set up then.
        if (isAdded) {
            cosChangedReceiver.register()
            setupTabs()
        }
    }

    fun refreshCallLogTab() {
        if (tabsAdapter != null && view?.findViewById<View>(R.id.viewPager) != null) {
            val networkStatus: NetworkStatus by inject()
            // The call log only reloads while the contacts store is connected, and only if the
            // call log is the current page.
            if (networkStatus.isConnected) {
                val item = tabsAdapter!!.getItem(view!!.findViewById<ViewPager>(R.id.viewPager).currentItem)
                if (item is CallLogFragment) {
                    item.reloadCallLog()
                }
            }
        }
    }

    fun refreshCallLogIfVisible() {
        if (tabsAdapter != null && view?.findViewById<View>(R.id.viewPager) != null) {
            val items = tabsAdapter!!.getItem(view!!.findViewById<ViewPager>(R.id.viewPager).currentItem)
            if (items is CallLogFragment) {
                val call_log_service: CallLogRefresher by inject()
                call_log_service.refresh()
            }
        }
    }

    fun setupTabs() {
        // These are only the enabled tabs. Registration below always goes call log, voicemail,
        // faxes, whatever the enum order.
        val tabs = HashSet<MainTab>()
        MainTab.values().forEach {
            if (it.isTabEnabled()) {
                tabs.add(it)
            }
        }

        // A new adapter on every call lets a class-of-service change rebuild the whole tab set.
        tabsAdapter = TabsAdapter(childFragmentManager)

        if (MainTab.CALLLOG in tabs) {
            val tab = MainTab.CALLLOG
            tabsAdapter?.registerItem(CallLogFragment(), getString(tab.adapterTitleResId), tab)
            presentTabs.add(tab)
        }
        if (MainTab.INBOX in tabs) {
            val tab = MainTab.INBOX
            val args = Bundle()
            args.putSerializable("key:inbox:type", InboxListFragment.InboxTypes.VOICEMAIL)
            inboxFragment = InboxListFragment()
            // Only the voicemail list reports marked items back here. The faxes list gets no
            // receiver, so it never drives the badge.
            inboxFragment?.receiver = this
            inboxFragment?.arguments = args
            tabsAdapter?.registerItem(inboxFragment!!, getString(R.string.voicemail_tab_title),
                    tab)
            presentTabs.add(tab)
        }
        if (MainTab.FAXES in tabs) {
            val tab = MainTab.FAXES
            val args = Bundle()
            args.putSerializable("key:inbox:type", InboxListFragment.InboxTypes.FAX)
            val faxesFragment = InboxListFragment()
            faxesFragment.arguments = args
            tabsAdapter?.registerItem(faxesFragment, getString(R.string.faxes_tab_title), tab)
            presentTabs.add(tab)
        }

        // This can run from onServiceConnected before onCreateView has produced a view.
        if (view?.findViewById<View>(R.id.viewPager) == null) {
            // No view yet, so there is nothing to attach the adapter to
            return
        }

        view!!.findViewById<ViewPager>(R.id.viewPager).adapter = tabsAdapter
        view!!.findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : SimplePageChangeListener() {
            override fun onPageSelected(position: Int) {
                // With no voicemail tab, page changes are not passed to NavigationHelper either.
                if (inboxFragment == null) {
                    return
                }
                val selectedFragment = tabsAdapter!!.getItem(position)
                val selectedTab = tabsAdapter!!.getTab(position)
                NavigationHelper.INSTANCE.setCurrentTab(selectedTab)
                // Any page other than the voicemail list counts as hiding that list.
                if (selectedFragment is InboxListFragment && inboxFragment == selectedFragment) {
                    selectedFragment.listLoaded?.onShown()
                } else {
                    inboxFragment!!.listLoaded?.onHidden()
                }
                // The call log is refreshed every time its page is selected.
                if (selectedFragment is CallLogFragment) {
                    val call_log_service: CallLogRefresher by inject()
                    call_log_service.refresh()
                }
            }
        })
        // The page the main screen was asked to show, kept as the current tab (MainActivity.navigateToTab)
        val asked = (0 until tabsAdapter!!.count).indexOfFirst { tabsAdapter!!.getTab(it) == NavigationHelper.INSTANCE.currentTab }
        if (asked >= 0) selectTabAt(asked)

        // With a single tab there is no need to show the tabLayout
        if (tabsAdapter!!.count <= 1) {
            view!!.findViewById<View>(R.id.tabLayout).visibility = View.GONE
            return
        }

        view!!.findViewById<View>(R.id.tabLayout).visibility = View.VISIBLE
        // setupWithViewPager builds the tabs from the adapter titles, so custom views must be set
        // after it.
        view!!.findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(view!!.findViewById<ViewPager>(R.id.viewPager))
        val tabCount = view!!.findViewById<TabLayout>(R.id.tabLayout).tabCount
        if (tabCount > 0) {
            for (i in 0 until tabCount) {
                view!!.findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)!!.setCustomView(R.layout.phone_tab_layout)
            }
        }
    }
}
