/*
 * Holds each page's fragment, title and tab in three lists that share one index, so position 2
 * gives the third registered fragment, title and tab. registerItem is the only writer and appends
 * to all three together, which keeps them the same length. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen reaches RESUMED.
 */
package max

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.cysadex.global.frontend.MainTab

/** Pages of PhoneTabsFragment's ViewPager, in the order registered, each with its title and tab. */
class TabsAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()
    private val tabs = ArrayList<MainTab>()

    fun registerItem(fragment: Fragment, title: String, tab: MainTab) {
        fragments.add(fragment)
        titles.add(title)
        tabs.add(tab)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]

    fun getTab(position: Int): MainTab = tabs[position]
}
