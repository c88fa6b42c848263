/*
 * Runs a login from form to result. onCreate fills the number and password from intent extras or
 * saved preferences and binds AppService, whose binder supplies the LoginService. attemptLogin
 * checks the number, locks the form and shows a progress dialog, then either calls loginNew or
 * sets loginPending so that onServiceConnected retries once the binding arrives. LoginResult
 * carries the outcome back to the UI thread. On success, loginSucceeded saves the credentials if
 * asked, answers the account authenticator and launches the first screen. On failure,
 * onLoginFailed stores the message for the failed-login dialog.
 */
package com.cysadex.login.frontend

import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.app.Dialog
import android.app.NotificationManager
import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.AppService
import max.AppLog2
import max.BrandingUtils
import max.CheckedChangeListener
import max.DialogClickListener
import max.DialogClickListener2
import max.EncryptedPreferences
import com.cysadex.engine.EngineNotificationType
import max.LoginListener
import max.LoginService
import max.Mailbox
import max.MailboxAccountHelper
import max.PiiRedactor
import max.PreferenceStore2
import max.RemoteServiceInterface2
import max.ViewTask
import org.koin.core.component.get

/**
 * Login screen: the user enters their number and password, which are checked through the
 * LoginService of the bound AppService. Opened by the account authenticator (add account, confirm
 * credentials, auth token) and by a logout notification.
 */
class LoginActivity : LoginFlowActivity(StartupStage.POST_CDAP) {

    companion object {
        @JvmField
        val LOG = AppLog2(LoginActivity::class.java)

        @JvmField
        val NULL_INSTANCE: LoginActivity? = null

        /**
         * IDs passed to showDialog and removeDialog; onCreateDialog builds the dialog that belongs
         * to each one.
         */
        private const val DIALOG_LOGIN_FAILED = 1
        private const val DIALOG_LOGGING_IN = 20

        /** Intent for this screen, carrying the deep link details of [options] when given. */
        fun createIntent(context: Context, options: Bundle?): Intent {
            val intent = Intent(context, LoginActivity::class.java)
            if (options != null) {
                intent.putExtras(options)
            }
            return intent
        }
    }

    lateinit var passwordBoxLayout: TextInputLayout
    private lateinit var numberBoxLayout: TextInputLayout
    private lateinit var rememberPassword: CheckBox
    private lateinit var loginButton: MaterialButton

    /** While set, a failed login resets the form without the failed-login dialog. */
    @JvmField
    var dialogsSuppressed = false

    /**
     * Written by onLoginFailed before the failed-login dialog is rebuilt; onCreateDialog reads it
     * as that dialog's message.
     */
    private var loginErrorMessage: String? = null
    /**
     * Null until the binding connects and again after a disconnect; attemptLogin defers the login
     * while it is null.
     */
    private var loginService: LoginService? = null
    /**
     * Set when a login is asked for before the service is bound; onServiceConnected clears it and
     * runs attemptLogin again.
     */
    private var loginPending = false
    /**
     * Present only when the AccountManager opened this screen; it is answered once on success and
     * then cleared.
     */
    private var authenticatorResponse: AccountAuthenticatorResponse? = null

    val notificationManager: NotificationManager
        get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private val loginConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // If the binder is not a RemoteServiceInterface2, loginService stays null, so a
            // pending retry just sets loginPending again and keeps waiting.
            loginService = (service as? RemoteServiceInterface2)?.loginService
            LOG.info("Login service connected: $loginService")
            if (loginPending) {
                loginPending = false
                attemptLogin()
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            loginService = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity)

        // onRequestContinued tells the AccountManager caller that the request goes on in this
        // screen.
        authenticatorResponse = intent.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE)
        authenticatorResponse?.onRequestContinued()

        numberBoxLayout = findViewById(R.id.loginNumberBoxLayout)
        passwordBoxLayout = findViewById(R.id.loginPasswordBoxLayout)
        rememberPassword = findViewById(R.id.loginRememberPassword)
        loginButton = findViewById(R.id.loginButton)

        val remember = PreferenceStore2.getBoolean("remember password", false)
        rememberPassword.isChecked = remember
        rememberPassword.setOnCheckedChangeListener(CheckedChangeListener(this))

        // A re-login keeps the account's number; otherwise a deep link or the saved number fills it.
        val mailboxNumber = intent.getStringExtra("mailboxNumber")
        val number = mailboxNumber
            ?: intent.getStringExtra("DYNAMIC_LINK_SUBSCRIBER_KEY")
            ?: PreferenceStore2.getStringOrNull("saved mailbox", true)
        numberBoxLayout.editText?.setText(number)
        // A number passed in "mailboxNumber" cannot be edited; setFieldsEnabled keeps that rule
        // after each attempt.
        numberBoxLayout.isEnabled = mailboxNumber == null

        // A deep-link password wins; the stored encrypted password is read only when "remember
        // password" was saved as true.
        val password = intent.getStringExtra("DYNAMIC_LINK_PASSWORD_KEY")
            ?: if (remember) get<EncryptedPreferences>().getValue("commppassword") else null
        passwordBoxLayout.editText?.setText(password)

        loginButton.setOnClickListener {
            LOG.logUserAction("Clicked 'Log in'")
            attemptLogin()
        }

        (intent.getSerializableExtra("EXTRA_LOGOUT_REASON_NOTIFICATION") as? EngineNotificationType)?.let {
            showLogoutReason(it)
        }

        // Binding is asynchronous, so loginService is usually still null when the deep-link login
        // below starts, and that login goes through the loginPending path.
        bindService(Intent(this, AppService::class.java), loginConnection, Context.BIND_AUTO_CREATE)

        // A deep link that carries both number and password logs in straight away.
        if (intent.hasExtra("DYNAMIC_LINK_SUBSCRIBER_KEY") && intent.getStringExtra("DYNAMIC_LINK_PASSWORD_KEY") != null) {
            showDynamicScreen(true)
            attemptLogin()
        }
    }

    override fun onDestroy() {
        // Unbinds the connection that onCreate bound, so the activity does not hold the service
        // after it is destroyed.
        unbindService(loginConnection)
        super.onDestroy()
    }

    /**
     * Managed dialogs are built once per ID and then reused until removeDialog is called, which is
     * why onLoginFailed removes the failed-login dialog before it is shown again.
     */
    override fun onCreateDialog(id: Int): Dialog = when (id) {
        DIALOG_LOGIN_FAILED -> AlertDialog.Builder(this)
            .setTitle(R.string.login_failed_title)
            .setMessage(loginErrorMessage)
            .setPositiveButton(R.string.global_OK, DialogClickListener(this))
            .create()
        DIALOG_LOGGING_IN -> ProgressDialog(this).apply {
            setMessage(getString(R.string.please_wait))
            setCancelable(false)
        }
        else -> super.onCreateDialog(id)
    }

    /**
     * Locks the form while a login runs (true) and resets it for another try (false).
     */
    fun setFieldsEnabled(loggingIn: Boolean) {
        numberBoxLayout.isEnabled = !loggingIn && !intent.hasExtra("mailboxNumber")
        passwordBoxLayout.isEnabled = !loggingIn
        rememberPassword.isEnabled = !loggingIn
        loginButton.isEnabled = !loggingIn
    }

    /** Shows the "logging you in" screen of a deep-link login instead of the form. */
    fun showDynamicScreen(show: Boolean) {
        findViewById<View>(R.id.loginDynamicScreen).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<View>(R.id.loginForm).visibility = if (show) View.GONE else View.VISIBLE
    }

    /** Tells the user why they were logged out, and clears that notification on OK. */
    fun showLogoutReason(reason: EngineNotificationType) {
        LOG.info("Show logout reason $reason")
        AlertDialog.Builder(this)
            .setTitle(reason.titleRes)
            .setMessage(getString(reason.messageRes, get<BrandingUtils>().serviceProviderName))
            .setPositiveButton(R.string.global_OK, DialogClickListener2(this, reason))
            .show()
    }

    private fun attemptLogin() {
        // The trim drops spaces and control characters at both ends, so " 5551234\n" becomes
        // "5551234".
        val number = numberBoxLayout.editText?.text.toString().trim { it <= ' ' }
        val password = passwordBoxLayout.editText?.text.toString()

        if (number.isEmpty()) {
            onLoginFailed(getString(R.string.ERROR_NO_USERNAME))
            return
        }
        if (!MailboxAccountHelper.isValidMailboxNumber(this, number)) {
            // If the brand string held "10,11", each comma would be replaced by the localized
            // "or", giving "10 or 11" for the wrong-length message.
            val lengths = getString(R.string.BRAND_MAILBOX_LENGTH)
                .replace(",", " ${getString(R.string.login_or)} ")
            onLoginFailed(getString(R.string.login_wrong_length_message, lengths))
            return
        }

        // The form is locked and the progress dialog shown before the service check, so a deferred
        // login also shows progress.
        setFieldsEnabled(true)
        showDialog(DIALOG_LOGGING_IN)

        val service = loginService
        if (service == null) {
            // The login starts once the AppService is bound.
            loginPending = true
            return
        }
        // Only a hash of the number reaches the log.
        LOG.info("Log in as ${PiiRedactor.instance.hash(number)}")
        val uri = PreferenceStore2.getStringOrNull(
            "com.cysadex.cp.New_Horizon_Communications_1216.AccessUrl.default", false)
        // LoginResult captures the number and password that were sent, so a success saves those
        // values even if the fields change meanwhile.
        service.loginNew(uri, number, password, LoginResult(number, password))
    }

    private fun onLoginFailed(message: String) {
        loginErrorMessage = message
        // Dropping the cached dialog makes the next one read the new loginErrorMessage.
        removeDialog(DIALOG_LOGIN_FAILED)
        ViewTask(0, this).run()
    }

    /** Receives the outcome of the login from the LoginManager, on its login thread. */
    private inner class LoginResult(private val number: String, private val password: String) : LoginListener {

        override fun onLoginSuccess(mailbox: Mailbox, mailboxPassword: String?) {
            // The listener is called off the UI thread, and every branch touches views, so each
            // callback posts its work to the UI thread.
            runOnUiThread { loginSucceeded(number, password) }
        }

        override fun onError(errorMessage: String?, errorCode: Int) {
            // A null message falls back to the generic server error.
            runOnUiThread { onLoginFailed(errorMessage ?: getString(R.string.ERROR_SERVER_ERROR)) }
        }

        override fun onErrorCode(messageId: Int) {
            runOnUiThread {
                // A messageId of zero or below is not a string resource, so the unavailable-server
                // text is used instead.
                onLoginFailed(getString(if (messageId > 0) messageId else R.string.ERROR_SERVER_UNAVAILABLE_ERROR))
            }
        }
    }

    private fun loginSucceeded(number: String, password: String) {
        LOG.info("Login succeeded")
        removeDialog(DIALOG_LOGGING_IN)
        // Credentials are written only when the box is checked; an unchecked box leaves any
        // earlier saved values as they are.
        if (rememberPassword.isChecked) {
            PreferenceStore2.putBoolean("remember password", true)
            PreferenceStore2.putString("saved mailbox", number, true)
            get<EncryptedPreferences>().putValue("commppassword", password)
        }

        // The account name is the number that logged in, and the account type is the preference
        // key prefix.
        authenticatorResponse?.onResult(Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, number)
            putString(AccountManager.KEY_ACCOUNT_TYPE, PreferenceStore2.keyPrefix)
        })
        // Clearing the response means the authenticator is answered only once.
        authenticatorResponse = null

        // Starts the first screen and sends LOGGED_IN, which finishes this screen.
        get<StartupRouter>().launchFirstActivity(this, loginLauncher, null, null)
    }
}
