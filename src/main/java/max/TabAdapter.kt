package max

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.cysadex.global.frontend.MainTab
import com.cysadex.settings.frontend.SettingsFragment
import com.cysadex.vm.frontend.InboxListFragment

/**
 * Pages of the main screen: one fragment for each tab shown in the bottom navigation.
 */
class TabAdapter(fragmentManager: FragmentManager, val tabs: List<MainTab>) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val pages = HashMap<Int, Fragment>()

    override fun getCount(): Int = tabs.size

    override fun getItem(position: Int): Fragment = createFragment(tabs[position])

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        pages[position] = fragment
        return fragment
    }

    /** The pages tell whether they are the one shown by their user-visible hint (their context menus' handlers): set here, as the pager's older behaviour did. */
    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        super.setPrimaryItem(container, position, item)
        for (page in pages.values) page.userVisibleHint = page === item
    }

    fun getTab(position: Int): MainTab = tabs[position]

    fun getFragment(position: Int): Fragment? = pages[position]

    /** The page fragment of the given class, if it has been created. */
    fun <T : Fragment> findFragment(cls: Class<T>): T? =
        pages.values.firstOrNull { cls.isInstance(it) }?.let { cls.cast(it) }

    companion object {
        /** Whether the tab has a page of its own on the main screen. */
        fun hasPage(tab: MainTab): Boolean = when (tab) {
            MainTab.CONTACTS, MainTab.DIALER, MainTab.CHAT, MainTab.MEETINGS,
            MainTab.CALLLOG, MainTab.INBOX, MainTab.PHONE, MainTab.BCM, MainTab.SETTINGS -> true
            else -> false
        }

        fun createFragment(tab: MainTab): Fragment = when (tab) {
            MainTab.CONTACTS -> ContactsListFragment()
            MainTab.DIALER -> DialerFragment()
            MainTab.CHAT -> CurrentChatsFragment()
            MainTab.MEETINGS -> MeetingsFragment()
            MainTab.CALLLOG -> CallLogFragment()
            MainTab.INBOX -> InboxListFragment()
            MainTab.PHONE -> PhoneTabsFragment()
            MainTab.BCM -> BcmFragment()
            else -> SettingsFragment()
        }
    }
}
