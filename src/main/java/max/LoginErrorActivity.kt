package max

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.cysadex.cp.New_Horizon_Communications_1216.R

/**
 * Shown when signing in after the validation code fails; 'Try Again' goes back to the number entry.
 */
class LoginErrorActivity : BaseActivity() {

    companion object {
        @JvmField
        val LOG = AppLog2(LoginErrorActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_message_activity)
        findViewById<TextView>(R.id.loginMessageText).text = intent.getStringExtra("error_message")
        findViewById<View>(R.id.loginTryAgainButton).setOnClickListener(ClickDispatcher(this))
    }
}
