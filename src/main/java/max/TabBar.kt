package max

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.cysadex.cp.New_Horizon_Communications_1216.R

/** The main screen's tab bar as its helper sees it: a tab can be marked as needing attention. */
class TabBar(private val navigation: AHBottomNavigation) {
    /** Colours the item at [index] with the notification colour while it needs attention. */
    fun setNeedsAttention(index: Int, needsAttention: Boolean) {
        val item = navigation.itemContainer.getChildAt(index) ?: return
        item.setBackgroundColor(
            if (needsAttention) ContextCompat.getColor(navigation.context, R.color.TAB_NOTIFY_COLOR) else Color.TRANSPARENT)
    }
}
