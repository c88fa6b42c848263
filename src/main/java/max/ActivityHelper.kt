package max

import android.app.Dialog
import android.os.Bundle
import android.os.IBinder
import android.view.WindowManager
import com.cysadex.global.frontend.MainTab
import org.koin.core.component.KoinComponent

/**
 * Base of the screen helpers that an activity bound to AppService keeps: the activity forwards
 * its lifecycle here, and once bound, the helper holds the logged-in account.
 */
abstract class ActivityHelper(open val activity: BaseAppCompatActivity) : KoinComponent {

    /** The account of the bound AppService; null until bound or when nobody is logged in. */
    var account: AccountService? = null

    open fun onCreate(savedInstanceState: Bundle?) {}

    open fun onResume(targetTab: MainTab?) {}

    /** Dismisses what the helper shows and stops its work, when the activity goes away. */
    open fun dismissAndStop() {}

    fun onServiceBound(binder: IBinder, session: AccountService?) {
        account = session
    }

    /** Lets the dialog's window shrink above the soft keyboard instead of being covered. */
    fun adjustResizeForKeyboard(dialog: Dialog) {
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
}
