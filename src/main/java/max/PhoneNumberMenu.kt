package max

import android.content.Context
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import com.cysadex.cp.New_Horizon_Communications_1216.R
import org.koin.core.component.KoinComponent

/**
 * Class for creating a context menu when a phone number is clicked.
 *
 *
 * Actions available:
 * 1) Call the number.
 */
class PhoneNumberMenu(context: Context, anchor: View, number: String?) : OverflowMenuHelper(context, anchor) {

    init {
        MenuInflater(context).inflate(R.menu.clickable_dn, menu)
        // The first item of the inflated menu is the call action, titled with the number.
        val item: MenuItem = menu.getItem(0)
        item.setTitle(context.getString(R.string.call_phone_number, number))
        // Clicks are handled by a callback that holds the same number.
        listener = NavigationCallback(context, number)
    }

    companion object : KoinComponent {
        private val LOG : AppLog2 = AppLog2(PhoneNumberMenu::class.java)
    }
}
