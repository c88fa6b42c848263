/*
 * Shows a please-wait message and binds to the AppService; once bound, its login service gets the
 * auth user name, mailbox number and password from the launching intent plus the stored default
 * access URL. Results return through the LoginListener methods, and each outcome starts the next
 * screen and finishes this activity.
 */
package max

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.widget.TextView
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.AppService
import com.cysadex.login.frontend.StartupRouter
import org.koin.core.component.get

/**
 * Signs in with the account details that the validation code returned, then opens the app's first
 * screen, or the error screen when the sign-in fails.
 */
class SignInActivity : BaseActivity(), ServiceConnection, LoginListener {

    companion object {
        @JvmField
        val LOG = AppLog2(SignInActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_message_activity)
        findViewById<TextView>(R.id.loginMessageText).setText(R.string.please_wait)
        // Login starts only in onServiceConnected, once the binding delivers the binder; onDestroy
        // undoes this binding.
        bindService(Intent(this, AppService::class.java), this, Context.BIND_AUTO_CREATE)
    }

    override fun onDestroy() {
        unbindService(this)
        super.onDestroy()
    }

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        // A binder that is not a RemoteServiceInterface2 makes this cast throw ClassCastException.
        val loginService = (service as RemoteServiceInterface2).loginService
        val number = intent.getStringExtra("mailboxNumber")
        LOG.info("Sign in as ${PiiRedactor.instance.hash(number)}")
        loginService.setAuthUserName(intent.getStringExtra("auth_user_name"))
        val uri = PreferenceStore2.getStringOrNull(
            "com.cysadex.cp.New_Horizon_Communications_1216.AccessUrl.default", false)
        loginService.loginNew(uri, number, intent.getStringExtra("password"), this)
    }

    override fun onServiceDisconnected(name: ComponentName) {
    }

    override fun onLoginSuccess(mailbox: Mailbox, password: String?) {
        // runOnUiThread runs the block at once on the main thread or posts it there otherwise, so
        // the listener may be called from any thread.
        runOnUiThread {
            LOG.info("Signed in")
            get<StartupRouter>().launchFirstActivity(this, null, null, null)
            finish()
        }
    }

    override fun onError(errorMessage: String?, errorCode: Int) {
        // onError always leads to LoginErrorActivity; a null message is replaced by the generic
        // server error text.
        showFailure(errorMessage ?: getString(R.string.ERROR_SERVER_ERROR), false)
    }

    override fun onErrorCode(messageId: Int) {
        // A network problem can be tried again; anything else goes back to the number entry.
        val retry = messageId == R.string.ERROR_NETWORK_ERROR || messageId == R.string.ERROR_SERVER_UNAVAILABLE_ERROR
        // A messageId of 0 or less is no string resource, so the server-unavailable text is shown
        // instead.
        showFailure(getString(if (messageId > 0) messageId else R.string.ERROR_SERVER_UNAVAILABLE_ERROR), retry)
    }

    private fun showFailure(message: String, retry: Boolean) {
        runOnUiThread {
            LOG.info("Sign in failed: $message")
            val next = Intent(this, if (retry) LoginRetryActivity::class.java else LoginErrorActivity::class.java)
            next.putExtra("error_message", message)
            startActivity(next)
            finish()
        }
    }
}
