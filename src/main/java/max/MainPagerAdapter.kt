package max

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.cysadex.global.frontend.MainTab

/**
 * Pages of the add-call screen, in the order of its bottom navigation: contacts, call log, dialer.
 */
class MainPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val tabs = listOf(MainTab.CONTACTS, MainTab.CALLLOG, MainTab.DIALER)
    private val pages = HashMap<Int, Fragment>()

    override fun getCount(): Int = tabs.size

    override fun getItem(position: Int): Fragment = TabAdapter.createFragment(tabs[position])

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        pages[position] = fragment
        return fragment
    }

    /** The page fragment of the given class, if it has been created. */
    fun <T : Fragment> findFragment(cls: Class<T>): T? =
        pages.values.firstOrNull { cls.isInstance(it) }?.let { cls.cast(it) }
}
