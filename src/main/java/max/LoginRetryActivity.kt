/*
 * The screen uses the shared login message layout, shows the text passed as the error_message
 * extra and makes the enter-app button visible. Both buttons go through ActionClickListener, kind
 * 0 for try again and kind 1 for enter app. continueToApp restarts the app at
 * SplashScreenActivity.
 */
package max

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.global.frontend.SplashScreenActivity

/**
 * Shown when signing in could not reach the server: the user can try again or enter the app,
 * whose start decides the next screen.
 */
class LoginRetryActivity : BaseActivity() {

    companion object {
        @JvmField
        val LOG = AppLog2(LoginRetryActivity::class.java)
    }

    /**
     * This screen reads the flag only in the log line of continueToApp; it stays false unless
     * something else sets it.
     */
    @JvmField
    var enterAppRequested = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_message_activity)
        // When the extra is missing, the message text is left empty.
        findViewById<TextView>(R.id.loginMessageText).text = intent.getStringExtra("error_message")
        findViewById<View>(R.id.loginTryAgainButton).setOnClickListener(ActionClickListener(this, 0))
        findViewById<View>(R.id.loginEnterAppButton).apply {
            visibility = View.VISIBLE
            setOnClickListener(ActionClickListener(this@LoginRetryActivity, 1))
        }
    }

    fun continueToApp() {
        LOG.info("Continue to app, requested: $enterAppRequested")
        val intent = Intent(applicationContext, SplashScreenActivity::class.java)
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back cannot
        // return to this retry screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }
}
