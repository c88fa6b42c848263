package com.cysadex.main.frontend

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import max.LookupState
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.global.frontend.MainTab
import com.cysadex.rating.RatingManager
import com.cysadex.util.frontend.NoSwipePager
import com.cysadex.util.tinted.TintedImageView
import max.AccountService
import max.AccountCallsInfo
import max.ActionRunnable
import max.ActionReceiverBase
import max.AnalyticsTracker
import max.AppLog2
import max.BaseActivity
import max.BottomNavigationItem
import max.CallController
import max.CallPullManager
import max.ContactClickListener
import max.ContactsListFragment
import max.CoroutineDispatchers
import max.ForcedLogoutHandler
import max.MainActivityEventHandler
import max.MainTabHelper
import max.NavigationCallback
import max.NavigationHelper
import max.LoginStateKt
import max.PasswordExpiryChecker
import max.RatingDialogFragment
import max.SelectableListFragment
import max.TabAdapter
import max.TextInputHolder
import com.google.android.material.textfield.TextInputEditText
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.koin.core.component.get
import org.koin.core.component.inject
import java.util.Observer

/**
 * The main screen: a toolbar, the bar for returning to a call or meeting or pulling the account's
 * call from another device (loginStateObservable's calls), and one page for each enabled tab,
 * picked with the bottom navigation.
 */
class MainActivity : BaseActivity(), TextInputHolder, Observer {

    companion object {
        @JvmField
        val logger = AppLog2(MainActivity::class.java)

        @JvmField
        val LOG = logger
    }

    @JvmField var userSession: AccountService? = null
    @JvmField var callInfoProvider: Any? = null
    @JvmField var stateHolder: Any? = null
    @JvmField var selectedTab: MainTab? = null
    @JvmField val globalState: Lazy<CoroutineDispatchers> = inject()
    @JvmField var callAccount: CallController? = null
    @JvmField var loginStateObservable: CallPullManager? = null
    @JvmField var latestCallState: AccountCallsInfo? = null
    @JvmField var accountCallsInfo: AccountCallsInfo? = null
    @JvmField var callBarShown = false
    /** The rating manager of the bound AppService; the toolbar's rating icon asks for feedback through it. */
    @JvmField var ratingController: RatingManager? = null

    lateinit var loggedInHelper: ForcedLogoutHandler
    lateinit var mainTabHelper: MainTabHelper

    private var tabAdapter: TabAdapter? = null

    /** Shows the call bar for the call that the info describes, named once its contact lookup has finished. */
    inner class CallBarCallback(val info: AccountCallsInfo) : LookupState() {
        override fun notifyResolved() {
            showCallBar(getFirstAccountId(), true)
            val name = if (contactName.isNullOrEmpty()) resolvedName else contactName
            findViewById<TextView>(R.id.callTextBottom).text = if (name.isNullOrEmpty()) formattedNumber else name
            findViewById<View>(R.id.callAvailableBar).setOnClickListener(ContactClickListener(this@MainActivity, info))
        }
    }

    /** Closes the screen when the mailboxes change with nobody logged in (LaunchSplashActivity's broadcast after a log-out). */
    private val mailboxesChanged = object : ActionReceiverBase("com.cysadex.cp.New_Horizon_Communications_1216.MAILBOXES_CHANGED") {
        override fun onReceive(context: Context, intent: Intent) {
            if (!LoginStateKt.isLoggedIn()) finish()
        }
    }

    /** AppService's connection states (MainActivityEventHandler kind 3) and class-of-service changes (kind 5); errors are logged (kind 7). */
    private val subscriptions = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        setSupportActionBar(findViewById<MaxToolbar>(R.id.toolbar))

        selectedTab = intent.getSerializableExtra("TabId") as? MainTab
        loggedInHelper = ForcedLogoutHandler()
        mainTabHelper = MainTabHelper(this)
        mainTabHelper.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.toolbarRating).setOnClickListener {
            RatingDialogFragment().show(supportFragmentManager, "RatingDialog")
        }
        findViewById<View>(R.id.toolbarSearch).setOnClickListener { setContactsSearch(true) }
        findViewById<View>(R.id.contactsSearchBack).setOnClickListener { setContactsSearch(false) }

        subscriptions.add(Observable.create(MainActivityEventHandler(this, 3))
            .subscribe(MainActivityEventHandler(this, 3), MainActivityEventHandler(this, 7)))
        subscriptions.add(Observable.create(MainActivityEventHandler(this, 6))
            .subscribe(MainActivityEventHandler(this, 5), MainActivityEventHandler(this, 7)))
        mailboxesChanged.register()
        loginStateObservable = CallPullManager(this).also { it.addObserver(this) }
    }

    /** The account's calls that can be pulled here (CallPullManager); ActionRunnable shows the bar for one. */
    override fun update(observable: java.util.Observable, data: Any?) {
        if (data is AccountCallsInfo) {
            latestCallState = data
            runOnUiThread(ActionRunnable(this, data))
        }
    }

    override fun onResume() {
        super.onResume()
        mainTabHelper.onResume(selectedTab)
        loginStateObservable?.startListening()
        PasswordExpiryChecker(this).checkPasswordExpiry(false)
    }

    override fun onPause() {
        loginStateObservable?.stopListening()
        super.onPause()
    }

    /** The settings tab's permission prompt asks its groups one at a time: each answer moves it to the next. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        get<max.PermissionsPrompter>().requester?.onPermissionResult()
    }

    override fun onDestroy() {
        loginStateObservable?.deleteObserver(this)
        loginStateObservable?.release()
        subscriptions.dispose()
        mailboxesChanged.unregister()
        loggedInHelper.stop()
        mainTabHelper.dismissAndStop()
        super.onDestroy()
    }

    /** The contacts lists' search box. */
    override fun getSearchEditText(): TextInputEditText = findViewById(R.id.contactsSearchEditText)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.searchIcon) return super.onOptionsItemSelected(item)
        setContactsSearch(true)
        return true
    }

    /** Back closes an open search first, as the search bar's back does, and only then leaves the screen. */
    override fun onBackPressed() {
        if (findViewById<View>(R.id.contactsSearchToolbar).visibility == View.VISIBLE) setContactsSearch(false) else super.onBackPressed()
    }

    /** Shows or hides the search box and puts the contacts list in or out of search mode. */
    private fun setContactsSearch(on: Boolean) {
        findViewById<View>(R.id.contactsSearchToolbar).visibility = if (on) View.VISIBLE else View.GONE
        if (on) getSearchEditText().requestFocus()
        tabAdapter?.findFragment(ContactsListFragment::class.java)?.setSearchMode(on)
    }

    /** Builds the pages and the bottom navigation items from the tabs that are enabled now. */
    fun setupTabs() {
        val enabled = MainTab.values().filter { TabAdapter.hasPage(it) && it.isTabEnabled() }
        // The phone page holds the call log and voicemail together.
        var tabs = if (MainTab.PHONE in enabled) enabled - MainTab.CALLLOG - MainTab.INBOX else enabled - MainTab.PHONE
        tabs = tabs - MainTab.SETTINGS + MainTab.SETTINGS
        logger.info("Set up tabs $tabs")

        val adapter = TabAdapter(supportFragmentManager, tabs)
        tabAdapter = adapter
        // Every page keeps its view: the pages' receivers and observers, tied to their views, live as long as their fragments
        findViewById<NoSwipePager>(R.id.activityMainViewPager).offscreenPageLimit = tabs.size - 1
        findViewById<NoSwipePager>(R.id.activityMainViewPager).adapter = adapter

        val bottomNavigation = findViewById<BrandedBottomNavigation>(R.id.bottomNavigation)
        bottomNavigation.items.clear()
        bottomNavigation.itemContainer.removeAllViews()
        for (tab in tabs) {
            bottomNavigation.addItem(BottomNavigationItem(getString(tab.adapterTitleResId),
                if (tab.defaultIconResId != 0) getDrawable(tab.defaultIconResId) else null))
        }
        bottomNavigation.setOnTabSelectedListener(NavigationCallback(this, adapter))
    }

    fun navigateToTab(tab: MainTab) {
        val tabs = tabAdapter?.tabs ?: return
        // The call log and voicemail are pages of the phone tab: it shows the one kept as the current tab (PhoneTabsFragment.setupTabs)
        val page = if ((tab == MainTab.CALLLOG || tab == MainTab.INBOX) && tab !in tabs && MainTab.PHONE in tabs) MainTab.PHONE else tab
        val position = tabs.indexOf(page).takeIf { it >= 0 } ?: 0
        selectedTab = tabs[position]
        NavigationHelper.INSTANCE.setCurrentTab(tabs[position])
        findViewById<BrandedBottomNavigation>(R.id.bottomNavigation).setCurrentItem(position, false)
        findViewById<NoSwipePager>(R.id.activityMainViewPager).setCurrentItem(position, false)
        refreshTabViews()
        refreshToolbar()
        if (page != tab) NavigationHelper.INSTANCE.setCurrentTab(tab)
    }

    fun getCurrentTab(): MainTab {
        val position = findViewById<NoSwipePager>(R.id.activityMainViewPager).currentItem
        return tabAdapter!!.getTab(position)
    }

    fun getCurrentTabType(): MainTab? = tabAdapter?.let { getCurrentTab() }

    /** Remembers the tab now showing. */
    fun refreshTabViews() {
        val tab = getCurrentTabType() ?: return
        selectedTab = tab
        NavigationHelper.INSTANCE.setCurrentTab(tab)
    }

    /**
     * The page's menu shows in its own toolbar (the settings page's, found in the pager also before the pager places the
     * page the screen made anew restored) or in the main one, which then holds no other page's.
     */
    fun refreshToolbar() {
        val tab = getCurrentTabType() ?: return
        val page = findViewById<NoSwipePager>(R.id.activityMainViewPager).takeIf { tab == MainTab.SETTINGS }
        findViewById<MaxToolbar>(R.id.toolbar).menu.clear()
        setSupportActionBar(page?.findViewById(R.id.newSettingsToolbar) ?: findViewById<MaxToolbar>(R.id.toolbar))
        supportActionBar?.setTitle(tab.adapterTitleResId)
    }

    /**
     * The settings page makes its toolbar (at the page's top) the action bar when its view is made, also as a page not
     * shown: taken only while it shows, and the main one is hidden meanwhile. The action bar shows the tab's title.
     */
    override fun setSupportActionBar(toolbar: Toolbar?) {
        if (toolbar?.id == R.id.newSettingsToolbar && getCurrentTabType() != MainTab.SETTINGS) return
        super.setSupportActionBar(toolbar)
        findViewById<View>(R.id.toolbar).visibility = if (toolbar?.id == R.id.newSettingsToolbar) View.GONE else View.VISIBLE
        getCurrentTabType()?.let { supportActionBar?.setTitle(it.adapterTitleResId) }
    }

    fun getSelectableListFragment(): SelectableListFragment? {
        val position = findViewById<NoSwipePager>(R.id.activityMainViewPager).currentItem
        return tabAdapter?.getFragment(position) as? SelectableListFragment
    }

    fun getAnalytics(): AnalyticsTracker = get()

    fun onBackStackPopped() {
        findViewById<View>(R.id.toolbarShadow).visibility = View.VISIBLE
        refreshToolbar()
    }

    /** Shows the profile placeholder until the session gives a picture. */
    fun refreshStatusIcon() {
        val signedIn = userSession != null
        findViewById<ImageView>(R.id.profileImagePlaceholder).visibility = if (signedIn) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.profileImageToolbar).visibility = if (signedIn) View.VISIBLE else View.GONE
    }

    /** Shown until the user has sent feedback or asked for no more requests. */
    fun showRatingIcon(icon: ImageView) {
        val settings = ratingController?.settings
        icon.visibility = if (settings != null && !settings.getBoolean("preventRatingNotifications")
            && !settings.getBoolean("feedbackSent")) View.VISIBLE else View.GONE
    }

    fun updateRatingIcon(icon: ImageView) {
        showRatingIcon(icon)
    }

    fun getFirstAccountId(): Int = -1

    /** Shows the bar that returns to the call in progress, or hides it when there is none. */
    fun showCallBar(accountId: Int, callActive: Boolean) {
        val bar = findViewById<View>(R.id.callAvailableBar)
        if (!callActive) {
            bar.visibility = View.GONE
            callBarShown = false
            return
        }
        logger.info("Show call bar for account $accountId")
        bar.visibility = View.VISIBLE
        findViewById<TextView>(R.id.callTextTop).setText(R.string.return_to_active_call_contdesc)
        callBarShown = true
    }

    fun resetCallUserIcon() {
        val icon = findViewById<TintedImageView>(R.id.callUserIcon)
        icon.setPadding(0, 0, 0, 0)
        icon.setImageDrawable(null)
        findViewById<View>(R.id.callLogContactPicContainer).background = null
    }
}
