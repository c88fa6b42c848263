/*
 * Shows a picker with contacts, call log and dialer tabs, apparently for adding a party to a call,
 * and closes itself when the call situation changes. onCreate chooses the starting tab from intent
 * extras, saved state or a default, and starts watching call status. onServiceConnected then
 * builds the pager and bottom navigation, and it replaces a missing or disabled tab with the
 * resolved default. AddCallHelper gets the same lifecycle and service callbacks. Back presses and
 * the search back icon close the contacts search through hideContactsSearch. Call-status updates
 * arrive through the Observer callback, which finishes the activity once the single connected call
 * is gone or others have joined it.
 */
package com.cysadex.call.frontend

import android.content.ComponentName
import android.os.Bundle
import android.os.IBinder
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputEditText
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.global.App
import com.cysadex.global.frontend.MainTab
import com.cysadex.main.frontend.BrandedBottomNavigation
import com.cysadex.util.frontend.NoSwipePager
import com.cysadex.util.tinted.TintedImageView
import max.AccountCallsInfo
import max.AddCallHelper
import max.BaseActivity
import max.AccountService
import max.RemoteServiceInterface2
import max.ServiceBoundActivity
import max.BottomNavigationItem
import max.CallStatusMonitor
import max.CallbackAdapter
import max.ContactsListFragment
import max.ContactsSearchHost
import max.AppLog2
import max.MainPagerAdapter
import androidx.core.content.ContextCompat
import java.util.Observable
import java.util.Observer

class AddCallActivity : ServiceBoundActivity(), ContactsSearchHost, Observer {
    private lateinit var helper: AddCallHelper
    private lateinit var callStatusTracker: CallStatusMonitor

    /**
     * Only the "TabId" extra sets this. When it is true, onServiceConnected skips creating the
     * pager adapter and the bottom navigation.
     */
    private var hasTabIdExtra: Boolean = false

    // The tab to open, taken from the intent extras, the saved instance state
    // or, by default, the Contacts tab.
    private var currentTab: MainTab? = null

    // Store whether the call has been active so we know when we no longer have a call
    private var callActive: Boolean = false

    /** The bound service's account; null until the service connects. */
    private var boundService: AccountService? = null

    /**
     * Supplies the search field to ContactsSearchHost callers. The view is looked up again on each
     * call instead of being cached.
     */
    public override fun getContactsSearchEditText(): TextInputEditText {
        return findViewById(R.id.contactsSearchEditText) as TextInputEditText
    }

    /**
     * While the search toolbar is visible, back only closes the search. The activity handles back
     * normally only when the toolbar is not visible.
     */
    public override fun onBackPressed() {
        val searchToolbar = findViewById(R.id.contactsSearchToolbar) as LinearLayout
        if (searchToolbar.visibility == View.VISIBLE) {
            hideContactsSearch()
        } else {
            super.onBackPressed()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The helper is assigned before super.onCreate, so this lateinit field is already set
        // while base-class creation runs.
        helper = AddCallHelper(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tab_content_frame)

        val intent = intent

        // Clear across onCreates
        currentTab = null
        hasTabIdExtra = false

        // Intent extras take priority over saved state. "TabId" fixes the tab and turns off
        // navigation setup, while "TabIdToFocus" only picks the starting tab. For example, an
        // intent carrying both keys takes the "TabId" branch.
        if (intent.hasExtra("TabId")) {
            val tabId = intent.getSerializableExtra("TabId") as MainTab
            LOG.info(
                "Tab to open " + tabId
                        + " retrieved from intent extras"
            )
            currentTab = tabId
            hasTabIdExtra = true
        } else if (intent.hasExtra("TabIdToFocus")) {
            val tabId = intent.getSerializableExtra("TabIdToFocus") as MainTab
            LOG.info(
                "Tab to focus " + tabId + " retrieved from intent extras"
            )
            // The extra is removed from the intent once it is read, so a later onCreate or
            // onResume with the same intent no longer finds it.
            intent.removeExtra("TabIdToFocus")
            currentTab = tabId
        } else if (savedInstanceState != null && savedInstanceState!!.containsKey(TAB_KEY)) {
            // The safe cast gives null for a missing or non-MainTab value, and onServiceConnected
            // then picks a default.
            val tabId = savedInstanceState.getSerializable(TAB_KEY) as? MainTab
            LOG.info(
                "Tab to open " + tabId
                        + " retrieved from previous saved instance"
            )
            currentTab = tabId
        } else {
            // By default, open or focus the Contacts tab
            currentTab = MainTab.CONTACTS
        }

        // The helper receives the same saved state once the tab choice has been made.
        helper.onCreate(savedInstanceState)

        val btnSearch = findViewById(R.id.searchIcon) as View
        // The search icon maps to listener mode 0 and the search back icon to mode 1 (see
        // onShareOptionSelected).
        btnSearch.setOnClickListener(View.OnClickListener { onShareOptionSelected(R.id.menu_search) })

        val btnSearchBack = findViewById(R.id.contactsSearchBack) as TintedImageView
        btnSearchBack.setOnClickListener(View.OnClickListener {
            onShareOptionSelected(
                R.id.menu_back
            )
        })

        val app = App.context
        // The monitor is built on the application context, and this activity registers as its
        // observer. onDestroy stops the monitor and releases it.
        callStatusTracker = CallStatusMonitor(app)
        callStatusTracker.addObserver(this)
    }

    public override fun onDestroy() {
        // The monitor is stopped and released before the helper and the base class are torn down.
        callStatusTracker.stopListening()
        callStatusTracker.release()
        helper.onDestroy()
        super.onDestroy()
    }

    /**
     * Key-ups for the back key are logged and passed to the base class. Every other key returns
     * false, which leaves it unhandled.
     */
    public override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AddCallHelper.LOG.userAction("Clicked 'Back'")
        }
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            super.onKeyUp(keyCode, event)
        } else {
            false
        }
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button acts like the back key, so it also closes an open search first.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    public override fun onResume() {
        val intent = intent
        val bundle = getIntent()?.getExtras()
        LOG.info("onResume $intent $bundle")

        // This branch only logs the tab and removes the extra. It does not change the tab chosen
        // in onCreate.
        if (getIntent().hasExtra("TabIdToFocus")) {
            val tabId = getIntent().getSerializableExtra("TabIdToFocus") as MainTab

            LOG.info(
                "Tab to focus " + tabId + " retrieved from intent extras"
            )
            getIntent().removeExtra("TabIdToFocus")
        }

        // helper.onResume runs before super.onResume and is given no bundle.
        helper.onResume(null)
        super.onResume()
    }

    public override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // The key is stored with a null value. After recreation containsKey is true but the tab
        // read is null, so onServiceConnected falls back to MainTab.finder.
        savedInstanceState!!.putSerializable(TAB_KEY, null)
        super.onSaveInstanceState(savedInstanceState)
    }

    public override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
        super.onServiceConnected(className, service)
        LOG.info("onServiceConnected " + className!!.shortClassName)
        // The account service is null when the binder is not a RemoteServiceInterface2, and the
        // helper is then passed null.
        boundService = (service as? RemoteServiceInterface2)?.getAccountService()

        helper.onServiceConnected(service, boundService)

        if (!hasTabIdExtra) {
            // Set up the pager and bottom navigation unless a tab ID was passed in the intent.
            val fragmentManager = getSupportFragmentManager()
            // Swipe paging is disabled, so tabs change only through the bottom navigation. An
            // offscreen limit of 3 keeps pages up to three positions away alive once they have
            // been created.
            val pagerAdapter = MainPagerAdapter(fragmentManager)
            (findViewById(R.id.viewPager) as NoSwipePager).pagingEnabled = false
            (findViewById(R.id.viewPager) as NoSwipePager).setOffscreenPageLimit(3)
            (findViewById(R.id.viewPager) as NoSwipePager).setAdapter(pagerAdapter)

            val toolbar = findViewById(R.id.toolbar) as MaxToolbar
            toolbar.setTitleFromResource(this, R.string.add_transfer_title)

            // Three items are added in the order Contacts, Call log, Dialer. Tab selection is
            // delivered to a CallbackAdapter over this activity.
            val contacts =
                BottomNavigationItem(
                    getString(MainTab.CONTACTS.adapterTitleResId),
                    resources.getDrawable(MainTab.CONTACTS.defaultIconResId, null)
                )
            val callLog =
                BottomNavigationItem(
                    getString(MainTab.CALLLOG.adapterTitleResId),
                    resources.getDrawable(MainTab.CALLLOG.defaultIconResId, null)
                )
            val dialer =
                BottomNavigationItem(
                    getString(MainTab.DIALER.adapterTitleResId),
                    resources.getDrawable(MainTab.DIALER.defaultIconResId, null)
                )
            (findViewById(R.id.bottomNavigation) as BrandedBottomNavigation).addItem(contacts)
            (findViewById(R.id.bottomNavigation) as BrandedBottomNavigation).addItem(callLog)
            (findViewById(R.id.bottomNavigation) as BrandedBottomNavigation).addItem(dialer)
            (findViewById(R.id.bottomNavigation) as BrandedBottomNavigation).setOnTabSelectedListener(
                CallbackAdapter(this)
            )
        }

        // Fall back to a default tab if none is set or the chosen one is not enabled.
        if (currentTab == null || !currentTab!!.isTabEnabled()) {
            // For example, a restored null tab, or a tab whose isTabEnabled() is false, is
            // replaced here, and the name of the replacement is logged.
            currentTab = MainTab.resolveDefaultTab(this)
            LOG.info(
                currentTab!!.name
                        + " goes with our current settings"
            )
        }
    }

    /**
     * This is null when the pager has no MainPagerAdapter, which is the case before the service
     * connects or when setup was skipped because of a "TabId" extra.
     */
    val contactsListFragment: ContactsListFragment?
        get() {
            val pagerAdapter = (findViewById(R.id.viewPager) as NoSwipePager).getAdapter()
            return (pagerAdapter as? MainPagerAdapter)?.findFragment(ContactsListFragment::class.java)
        }

    /**
     * Leaves search mode by showing the main toolbar and bottom navigation again and hiding the
     * soft keyboard from the focused view. If a contacts list fragment exists, its search mode is
     * also turned off.
     */
    fun hideContactsSearch() {
        val searchToolbar = findViewById(R.id.contactsSearchToolbar) as LinearLayout
        searchToolbar.visibility = View.GONE

        val toolbar = findViewById(R.id.toolbar) as MaxToolbar
        toolbar.visibility = View.VISIBLE

        val bottomNav = findViewById(R.id.bottomNavigation) as BrandedBottomNavigation
        bottomNav.visibility = View.VISIBLE

        val focus = getCurrentFocus()
        if (focus != null) {
            val im = ContextCompat.getSystemService(
                this,
                InputMethodManager::class.java
            )
            im!!.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
        }

        val contactsListFragment = contactsListFragment
        if (contactsListFragment != null) {
            contactsListFragment!!.setSearchMode(false)
        }
    }

    /**
     * Finishes the activity once a call has been connected and there is no longer
     * exactly one connected call.
     */
    public override fun update(o: Observable, arg: Any) {
        // Updates that are not AccountCallsInfo are ignored.
        if (arg !is AccountCallsInfo) return
        LOG.info("Got new AccountCallsInfo, connected calls now: " + arg!!.connectedCount)
        // callActive stays true once any update has reported a connected call. For example, counts
        // of 0 and then 1 leave the activity open, and a following 0 or 2 finishes it. A first
        // update of 2 finishes it at once.
        callActive = callActive || arg!!.connectedCount != 0
        if (callActive && arg!!.connectedCount != 1) {
            LOG.info("No longer in a single call, finish the activity")
            finish()
        }
    }

    /** The search icon opens the contacts search; the search toolbar's back closes it. */
    private fun onShareOptionSelected(itemId: Int) {
        // A new listener is created for each click and is given the view found by the same id as
        // the item.
        max.AddCallClickListener(this, if (itemId == R.id.menu_search) 0 else 1).onClick(findViewById(itemId))
    }

    companion object {
        @JvmField val LOG = AppLog2(AddCallActivity::class.java)
        /**
         * This is the bundle key for the current tab in the saved instance state.
         */
        private val TAB_KEY = "current_tab"
    }
}
