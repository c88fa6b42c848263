package max

import android.app.Activity
import com.cysadex.login.frontend.LoginActivity

/** The app-wide services that AppService's binder hands to its clients. */
class AppServices private constructor() {
    private val loginStarter = LoginStarter()

    fun getLoginStarter(): LoginStarter = loginStarter

    /** Opens the login screen over the given activity. */
    class LoginStarter {
        fun start(activity: Activity) {
            activity.startActivity(LoginActivity.createIntent(activity, null))
        }
    }

    companion object {
        @JvmField
        val instance = AppServices()
    }
}
