/*
 * Reuses the login message layout, replacing its text and button label; the button starts
 * OtpLoginActivity in a fresh task.
 */
package max

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.login.frontend.OtpLoginActivity

/**
 * Shown after three wrong validation codes; the user can only go back to the number entry.
 */
class TooManyAttemptsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_message_activity)
        findViewById<TextView>(R.id.loginMessageText).setText(R.string.otp_too_many_attempts)
        findViewById<Button>(R.id.loginTryAgainButton).apply {
            setText(R.string.return_to_login_button)
            setOnClickListener {
                val intent = Intent(applicationContext, OtpLoginActivity::class.java)
                // NEW_TASK with CLEAR_TASK empties the task before starting, so Back does not
                // return here or to earlier login screens; finish() also ends this activity.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                finish()
            }
        }
    }
}
