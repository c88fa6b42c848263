package com.cysadex.login.changepassword

import android.content.ComponentName
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.os.IBinder
import android.text.method.DigitsKeyListener
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.login.frontend.PasswordResetActivity
import java.util.Date
import max.AccountService as Account
import max.ServiceBoundActivity
import max.AppLog2
import max.BaseActivity
import max.ClickDispatcher
import max.ExpiredPasswordClickListener
import max.MailboxAccountHelper as ForgottenDetailsHelper
import max.ImeKeyListener
import max.LogoutMenuItemClickListener
import max.MainTabHelper
import max.ViewCallbacks as PasswordChanger
import max.changePassword
import max.PasswordExpiryChecker
import max.PreferenceStore
import max.PreferenceStore2
import max.RemoteServiceInterface2
import max.UiUtils

/**
 * UI for changing the user's password
 */
internal class ChangeExpiredPasswordActivity : ServiceBoundActivity(), PasswordChanger.Listener {
    private var logoutMenuItem: MenuItem? = null
    private lateinit var passwordExpirationHelper : PasswordExpiryChecker
    private lateinit var mainTabHelper: MainTabHelper
    /**
     * The service we contact to perform the password reset function.
     */
    @JvmField var passwordChangeService: Account? = null
    private var syncPinAndPassword = false

    private val resetAccountClickListener: ((View) -> Unit) = {
        LOG.info("Password reset click")
        startActivity(Intent(applicationContext, PasswordResetActivity::class.java))
    }

    override fun onDismiss() {
        LOG.info("Password successfully changed")

        // runOnUiThread shows the Toast on the UI thread whichever thread delivers this callback.
        runOnUiThread(Runnable {
            Toast.makeText(this@ChangeExpiredPasswordActivity, R.string.password_change_success, Toast.LENGTH_LONG).show()
        })

        // Persist the sync "last change" time for the new password,
        // and clear the 'aged' alert
        val secondsSince1970 = Date()
        // Date() captures the current instant, and dateHelper decides the string format that gets
        // stored.
        val dateStore = passwordExpirationHelper.dateHelper.formatDate(secondsSince1970)

        // Storing the change date and clearing the aged flag makes later expiry checks count from
        // now.
        passwordExpirationHelper.prefs.apply {
            putString("PREFERENCE_PASSWORD_CHANGE_DATE", dateStore)
            putBoolean("PREFERENCE_PASSWORD_AGED", false)
        }

        // The alert should now be re-evaluated.
        passwordExpirationHelper.notifier.cancelNotification()
    }

    override fun onFailure(error: String?) {
        LOG.info("Failed to change user password: " + error)
        runOnUiThread { Toast.makeText(this@ChangeExpiredPasswordActivity, error, Toast.LENGTH_LONG).show() }
    }

    /**
     * While the password is expired, Back sends the whole task to the background instead of
     * finishing. The user can only leave this screen by changing the password or logging out.
     */
    override fun onBackPressed() {
        if (passwordExpirationHelper.computePasswordExpired()) {
            // We must not kill this activity if the password has expired
            moveTaskToBack(true)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE keeps this screen out of screenshots, screen recordings and the recent-apps
        // thumbnail, because it shows password fields.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)

        passwordExpirationHelper = PasswordExpiryChecker(this)
        mainTabHelper = MainTabHelper(this)
        //Grab the user preference regarding the connection between PIN & Password
        syncPinAndPassword = PreferenceStore2.getBoolean("com.cysadex.cp.New_Horizon_Communications_1216.SyncPINAndPassword", false)

        setContentView(R.layout.change_password_activity)
        LOG.info("Change password screen started")

        findViewById<MaxToolbar>(R.id.toolbar).setTitleFromResource(this, R.string.change_password_activity_title)

        // Password input types switch fields to a monospace font. This keeps all three boxes in
        // the default typeface.
        findViewById<TextInputEditText>(R.id.oldPasswordEntryBox).typeface = Typeface.DEFAULT
        findViewById<TextInputEditText>(R.id.newPasswordEntryBox).typeface = Typeface.DEFAULT
        findViewById<TextInputEditText>(R.id.confirmPasswordEntryBox).typeface = Typeface.DEFAULT

        // Some carriers require PIN and password to match.  If that's the case here too, then where
        // the user is expected to enter a password, limit them to numeric input only.
        if (syncPinAndPassword)
        {
            // We only want to accept numbers when entering the PIN
            arrayOf(
                    R.id.oldPasswordEntryBox,
                    R.id.newPasswordEntryBox,
                    R.id.confirmPasswordEntryBox
            ).forEach {
                findViewById<TextInputEditText>(it).apply {
                    // DigitsKeyListener() accepts only 0-9, with no sign or decimal point. The
                    // 12-key keyboard matches that numeric entry.
                    keyListener = DigitsKeyListener()
                    setRawInputType(Configuration.KEYBOARD_12KEY)
                }
            }
        }

        // Let ENTER key submit the new password
        findViewById<TextInputEditText>(R.id.confirmPasswordEntryBox).setOnKeyListener(ImeKeyListener(this))

        findViewById<MaterialButton>(R.id.changePasswordButton).setOnClickListener(ExpiredPasswordClickListener(this, 0))

        ForgottenDetailsHelper.updateForgotPasswordLink(
            this,
            findViewById<MaterialButton>(R.id.forgottenDetailsButton),
            findViewById<TextView>(R.id.forgottenDetailsText),
            findViewById<MaterialButton>(R.id.resetAccountButton)
        )

        findViewById<MaterialButton>(R.id.resetAccountButton)
                .setOnClickListener(ClickDispatcher(resetAccountClickListener))

        findViewById<MaterialButton>(R.id.resetAnotherDeviceButton).setOnClickListener(ExpiredPasswordClickListener(this, 1))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The logout item is inflated only while the password is expired. Otherwise the menu stays
        // empty.
        if (passwordExpirationHelper.computePasswordExpired()) {
            // If the password is expired, we need to offer the chance to logout
            menuInflater.inflate(R.menu.change_password_activity_menu, menu)
            logoutMenuItem = findViewById<MaxToolbar>(R.id.toolbar).menu.findItem(R.id.change_password_logout)

            logoutMenuItem!!.run {
                isVisible = true
                UiUtils.setMenuItemState(this, true, this@ChangeExpiredPasswordActivity)
                setOnMenuItemClickListener(LogoutMenuItemClickListener(this@ChangeExpiredPasswordActivity))
            }
        }

        // True is returned even when nothing was inflated, so the menu is always allowed to
        // display.
        return true
    }


    /**
     * When the service connects we save the Account object locally, so we can call it later to
     * change the password.
     */
    override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
        super.onServiceConnected(className, service)
        mainTabHelper.onServiceBound(service!!, (service as? RemoteServiceInterface2)?.getAccountService())
        // This throws unless the bound binder is a RemoteServiceInterface2.
        passwordChangeService = (service as? RemoteServiceInterface2)!!.getAccountService()
    }

    /**
     * When the service disconnects we should clear all service dependent state.
     */
    override fun onServiceDisconnected(className: ComponentName?) {
        super.onServiceDisconnected(className)
        passwordChangeService = null
    }

    /**
     * Each time the screen becomes visible the expiry is checked again. If the password is no
     * longer expired, for example after a successful change, the screen closes itself.
     */
    override fun onStart() {
        super.onStart()

        if (!passwordExpirationHelper.computePasswordExpired()) {
            finish()
        }
    }

    /**
     * If the user has made a reasonable attempt to change their password our service is told.
     */
    fun submitNewPassword() {
        LOG.userAction("Clicked 'Set New Password'")

        // Grab what's in the UI
        val oldPassword = findViewById<TextInputEditText>(R.id.oldPasswordEntryBox).text.toString()
        val newPassword = findViewById<TextInputEditText>(R.id.newPasswordEntryBox).text.toString()
        val confirmPassword = findViewById<TextInputEditText>(R.id.confirmPasswordEntryBox).text.toString()

        // If the user has made a mistake, describe it in an error message.
        var errorMessageId = 0

        // Only the first matching check applies. Blank fields are reported before a mismatch, so a
        // blank confirm box shows the blank message, not "no match".
        when {
            oldPassword.isEmpty() || newPassword.isEmpty() || confirmPassword.isEmpty() ->
                errorMessageId = R.string.ERROR_CHANGE_PASSWORD_BLANK

            newPassword != confirmPassword ->
                errorMessageId = R.string.ERROR_CHANGE_PASSWORD_NOMATCH

            newPassword == oldPassword ->
                errorMessageId = R.string.ERROR_CHANGE_PASSWORD_IDENTICAL
        }

        // Android resource ids are never 0, so 0 here means no check failed.
        if (errorMessageId != 0) {
            val errorMessage = getString(errorMessageId)
            onFailure(errorMessage)
        } else {
            // The old and new passwords looks OK, let's move on
            val oldPass = findViewById<TextInputEditText>(R.id.oldPasswordEntryBox).text.toString()
            val newPass = findViewById<TextInputEditText>(R.id.newPasswordEntryBox).text.toString()
            // This throws if the service is not connected yet or has disconnected, because
            // onServiceDisconnected sets passwordChangeService to null.
            passwordChangeService!!.changePassword(oldPass, newPass, this)
        }

    }

    companion object {

        @JvmField val LOG = AppLog2(ChangeExpiredPasswordActivity::class.java)
    }
}
