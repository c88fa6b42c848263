/*
 * Lets the user ask for a password reset by entering a phone number, or either a phone number or
 * an email address when branding allows both, and then shows a success or failure dialog. onCreate
 * adapts the hint, keyboard and help text to the branding and attaches the key and click
 * listeners. requestResetLinkViaEmail trims the entry, logs only a hash of it, and launches the
 * service request on the lifecycle scope with this activity as the listener. It then disables the
 * form and shows managed dialog 20. onItemMoved and onChanged re-enable the form and remove dialog
 * 20 before showing the failure or success fragment.
 */
package com.cysadex.login.frontend

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import kotlinx.coroutines.launch
import max.AnalyticsTracker
import max.AppLog2
import max.BrandingUtils
import max.ClickDispatcher
import max.ContextMenuTracker
import max.ImeKeyListener
import max.MessageLogger3
import max.ItemMoveListener
import max.PiiRedactor
import max.PasswordResetFailureDialog
import max.PasswordResetService
import max.PasswordResetSuccessDialog
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * This activity shows the option to send a password reset email to the user after entering
 * their phone number or email address.
 */
class PasswordResetActivity : ContextMenuTracker(), ItemMoveListener {
    companion object {
        /**
         * Logging category
         */
        val LOG = AppLog2(PasswordResetActivity::class.java)
    }

    /**
     * Click listener for the reset button
     */
    private val resetClickListener: View.OnClickListener = ClickDispatcher(this)

    /**
     * Failure path, taking string resource ids for the dialog title and message.
     * requestResetLinkViaEmail also calls it directly for blank input, before any loading dialog
     * has been shown.
     */
    override fun onItemMoved(titleId: Int, messageId: Int) {
        LOG.info("Hide loading dialog")
        setFormEnabled(true)
        removeDialog(20)
        val d = PasswordResetFailureDialog()
        // The ids travel in the fragment's arguments bundle rather than a constructor, so a
        // recreated fragment gets them back.
        val b = Bundle()
        b.putInt("titleid", titleId)
        b.putInt("messageid", messageId)
        d.arguments = b
        d.show(supportFragmentManager, "reqpassresetemailfailed")
    }

    /**
     * Success path: same cleanup as the failure path, then the success dialog, which needs no
     * arguments.
     */
    override fun onChanged() {
        LOG.info("Hide loading dialog")
        setFormEnabled(true)
        removeDialog(20)
        PasswordResetSuccessDialog().show(supportFragmentManager,
                "reqpassresetemailsuccess")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.password_reset)

        val toolbar = findViewById<MaxToolbar>(R.id.toolbar)
        toolbar.setTitleFromResource(this, R.string.forgotten_pass_toolbar_title)

        brandingUtils.setServiceProviderLogo(findViewById<ImageView>(R.id.serviceProviderLogo), windowManager)

        //  Change text hint based on how the user logs in
        if (brandingUtils.usesPhoneNumberOrEmail()) {
            findViewById<TextInputLayout>(R.id.numberEntryBoxLayout)
                    .setHint(getText(R.string.login_phone_number_or_email_placeholder))
            // The email-address variation of the text class gives a keyboard suited to addresses,
            // and phone numbers can still be typed.
            findViewById<TextInputEditText>(R.id.numberEntryBox)
                    .inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            findViewById<TextView>(R.id.resetHint)
                    .setText(R.string.reset_password_via_email_phone_number_or_email_hint)
        }

        //  Handle key presses in the entry box
        findViewById<TextInputEditText>(R.id.numberEntryBox)
                .setOnKeyListener(ImeKeyListener(this))
        findViewById<MaterialButton>(R.id.resetPasswordButton)
                .setOnClickListener(resetClickListener)


    }

    /**
     * The managed loading dialog is removed before the activity goes away, so it is not left
     * attached to a destroyed activity.
     */
    public override fun onDestroy() {
        removeDialog(20)
        super.onDestroy()
    }

    private val brandingUtils: BrandingUtils by inject()

    private val passwordResetService: PasswordResetService by inject()

    /**
     * Both the entry box and the button are toggled together, so a request cannot be sent twice
     * while one is pending.
     */
    private fun setFormEnabled(enabled: Boolean) {
        findViewById<TextInputEditText>(R.id.numberEntryBox).isEnabled = enabled
        findViewById<MaterialButton>(R.id.resetPasswordButton).isEnabled = enabled
    }

    fun requestResetLinkViaEmail(): Boolean {
        val edit = findViewById<TextInputEditText>(R.id.numberEntryBox)
        var userNumber = edit.text.toString()
        //  Trim leading and trailing whitespace and control characters
        var len = userNumber.length - 1
        // Strips every character at or below space from both ends. st moves forward until the
        // first visible character; after that, len moves back from the end. For "  a b\n", st
        // stops at 2, len drops from 5 to 4 and the result is "a b". An all-blank entry leaves st
        // past len, which gives an empty string.
        var st = 0
        var startFound = false
        while (st <= len) {
            val match = userNumber[if (!startFound) st else len] <= ' '
            if (!startFound) {
                if (!match) {
                    startFound = true
                } else {
                    st++
                }
            } else {
                if (!match) {
                    break
                }
                len--
            }
        }
        userNumber = userNumber.subSequence(st, len + 1).toString()

        // Blank input never reaches the service. It goes to the failure dialog instead, and the
        // method returns false.
        if (userNumber.isNotEmpty()) {
            // Only a hash of the number or address is logged, so the raw value stays out of the
            // logs.
            MessageLogger3.log("Send password reset request to CommPortal for: ",
                    PiiRedactor.instance.hash(userNumber), LOG)

            get<AnalyticsTracker>().trackEvent("Password reset request")

            // The coroutine is tied to the activity's lifecycle and is cancelled if the activity
            // is destroyed first.
            lifecycleScope.launch {
                passwordResetService.requestReset(userNumber, this@PasswordResetActivity)
            }

            // Disable the edit box and button and show a dialog while we wait
            LOG.info("Show loading dialog")
            setFormEnabled(false)
            showDialog(20)

            return true
        } else {
            // The message matches the branding, so it names email only when email is an accepted
            // login.
            val messageId = if (brandingUtils.usesPhoneNumberOrEmail()) {
                R.string.reset_password_via_email_no_number_or_email_message
            } else {
                R.string.reset_password_via_email_no_number_message
            }
            onItemMoved(R.string.reset_password_via_email_missing_information_title,
                    messageId)

            return false
        }
    }
}
