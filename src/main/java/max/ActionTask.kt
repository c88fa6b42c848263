package max

import androidx.viewpager.widget.ViewPager
import com.cysadex.cp.New_Horizon_Communications_1216.R

/** Posted by PhoneTabsFragment.selectTabAt: shows page [index] of the fragment's ViewPager. */
class ActionTask(private val fragment: PhoneTabsFragment, private val index: Int) : Runnable {
    override fun run() {
        fragment.view?.findViewById<ViewPager>(R.id.viewPager)?.currentItem = index
    }
}
