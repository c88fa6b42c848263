/*
 * Lets the user type a mailbox number, checks its length, and asks the server for a one-time
 * validation code. On a 200 reply it opens the code-entry screen, and on any other status it shows
 * an error dialog. readUserId must run first, because normalizeNumber, validateMailboxLength and
 * requestValidationCode all force-unwrap userName. progressDialog is built in onCreate, shown when
 * a request starts and dismissed in onResponse. errorDialog is guarded by dialogLock so that
 * onDestroy can dismiss it, and onDestroy also cancels the requester's scope.
 */
package com.cysadex.login.frontend

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import max.AppLog2
import max.PermissionRequestCallback
import max.ClickDispatcher
import max.DarkModeController
import max.EditorActionListener
import max.EnterValidationCodeActivity
import max.LogHelper
import max.MailboxAccountHelper
import max.OtpCodeRequester
import max.PermissionRequester
import max.PiiRedactor
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

@Suppress(
    "SENSELESS_COMPARISON",
    "OVERRIDE_DEPRECATION",
)
/**
 * This is the activity where the user enters their MaX number to generate their validation code.
 * Once the validation code is requested, it navigates the user to enter the validation code.
 */
open class OtpLoginActivity : LoginFlowActivity(StartupStage.LANDING_PAGE), OtpCodeRequester.ResultCallback,
    PermissionRequestCallback {
    // Business logic

    private val commonService: PhoneNumberFormatter by inject()
    private val loginService: OtpCodeRequester by inject()
    /**
     * Built when the activity is constructed, passing this activity as both Koin parameters.
     */
    val permissionManager: PermissionRequester = get { parametersOf(this, this) }

    // UI page elements

    private var errorDialog: AlertDialog? = null
    /**
     * Guards errorDialog so that showErrorDialog and onDestroy never see it half-assigned.
     */
    private val dialogLock = Object()
    /**
     * Stays null until readUserId runs; any method that force-unwraps it throws before then.
     */
    var userName: String? = null
    /**
     * Assigned only in onCreate, so touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var progressDialog : ProgressDialog

    private val sendButtonClickListener = ClickDispatcher(this)

    /**
     * Formats the number with the phone number formatter and strips a leading "+".
     */
    private fun normalizeNumber(s: String?): String {
        // Both results are force-unwrapped, so a null input or a null formatted result throws.
        var number = commonService.formatE164Static(s!!)!!
        // Only a single leading plus is removed; for example "+441234" becomes "441234".
        if (number.substring(0, 1) == "+") {
            number = number.substring(1)
        }
        return number
    }

    fun readUserId() {
        // The trim predicate strips leading and trailing spaces and control characters (code
        // points at or below space).
        userName = findViewById<TextInputEditText>(R.id.userId).text.toString().trim { it <= ' ' }
        // Only a hash of the entered number is logged; the raw value then becomes the redactor
        // salt.
        LOG.info("Set user-entered DN as temporary PiiDeIdentifier salt: ${PiiRedactor.instance.hash(userName)}")
        PiiRedactor.salt = userName
    }

    /**
     * Checks that the length of the MaX number entered by the user is allowed. Returns true if length is invalid, and false if length is valid.
     */
    fun validateMailboxLength(): Boolean {
        // Inverted on purpose: true means the length is invalid.
        val isInvalidLength = !MailboxAccountHelper.isValidMailboxNumber(this, userName!!)
        if (isInvalidLength) {
            val supportedLengthsList: String =
                this.getString(R.string.BRAND_MAILBOX_LENGTH)
            val wordBetweenLengties: String =
                this.getString(R.string.login_or)
            // If the length list read "10,11" and login_or read "or", the message would say "10 or
            // 11".
            val supportedLengthDividedWithProperWord = supportedLengthsList.replace(",", " $wordBetweenLengties ")
            val errorMessage: String =
                this.getString(R.string.login_wrong_length_message, supportedLengthDividedWithProperWord)
            LOG.info("Invalid number entered (${PiiRedactor.instance.hash(userName)}). $errorMessage")
            showErrorDialog(errorMessage)
        }
        return isInvalidLength
    }

    override fun onResponse(status: Int, body: String?) {
        // Dismissed before branching so the spinner closes on success and failure alike.
        progressDialog.dismiss()
        if (status == 200) {
            val goToCodeInputScreen = Intent(this.applicationContext, EnterValidationCodeActivity::class.java).apply {
                putExtra("user_name", userName)
                // The same normalized form that requestValidationCode sent is recomputed here from
                // userName.
                putExtra("e164_number", normalizeNumber(userName))
                // The cast throws if the response body is null.
                putExtra("sas_header", body as String)
            }
            startActivity(goToCodeInputScreen)
        } else {
            showRequestError(status)
        }
    }

    protected fun showRequestError(status: Int) {
        // sslPinningDialogShown is inherited; when it is set, no second dialog is stacked on the
        // pinning one.
        if (sslPinningDialogShown) {
            LOG.info("SSL pinning failure dialog already visible so don't show another error dialog")
            return
        }

        val reason: Int =
            when (status) {
                400 -> {
                    // 400 Bad request
                    R.string.otp_request_failed_400
                }
                403 -> {
                    // 403 Forbidden
                    R.string.otp_incorrect_code
                }
                429 -> {
                    // 429 Too many requests
                    R.string.otp_request_failed_429
                }
                500 -> {
                    // 500 Server error
                    R.string.otp_request_failed_500
                }
                else -> {
                    R.string.otp_request_failed_default
                }
            }

        showErrorDialog(getString(reason))
    }

    /**
     * Requests a validation code for the number the user entered.
     */
    fun requestValidationCode() {
            // Shown before the coroutine starts; the matching dismiss happens in onResponse.
            progressDialog.show()
            val number = normalizeNumber(userName)
            // The result does not come back from this launch but arrives through onResponse on
            // this activity. lifecycleScope cancels the coroutine when the activity is destroyed.
            lifecycleScope.launch {
                loginService.request(number, this@OtpLoginActivity)
            }
        }

    /**
     * Displays an error dialog with the given message.
     */
    private fun showErrorDialog(message: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.otp_request_failed)
        builder.setIcon(R.drawable.alert_dialog_icon)
        builder.setMessage(message)
        builder.setPositiveButton(R.string.global_OK) { dialog, _ -> dialog.cancel() }
        // Each call replaces the stored reference, so only the latest dialog is dismissed in
        // onDestroy.
        synchronized(this.dialogLock) {
            errorDialog = builder.create()
            errorDialog!!.show()
        }
    }

    @Suppress("SetTextI18n")
    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        // Runs before setContentView so the light theme applies when the layout is inflated.
        DarkModeController.INSTANCE.enforceLightMode(this)

        setContentView(R.layout.otp_login_activity)
        findViewById<MaxToolbar>(R.id.toolbar).setupFromActivity(this, R.string.login_toolbar_title)

        findViewById<TextView>(R.id.loginHint).text = applicationContext.getString(
            R.string.otp_login_hint,
            applicationContext.getString(R.string.BRAND_NAME_LONG)
        )

        progressDialog = ProgressDialog(this)
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog.setMessage(getString(R.string.please_wait))
        progressDialog.isIndeterminate = true
        // Touches outside the dialog do not close the spinner while a request is pending.
        progressDialog.setCanceledOnTouchOutside(false)

        val service = getCdapManager()
        service.setServiceProviderLogo(findViewById<ImageView?>(R.id.serviceProviderLogo), windowManager)

        findViewById<TextInputEditText>(R.id.userId).setOnEditorActionListener(EditorActionListener(this))

        findViewById<MaterialButton>(R.id.sendValidationSmsButton).setOnClickListener(sendButtonClickListener)
    }

    override fun onDestroy() {

        // If we are performing the OTP process when tearing down then check to see if we are showing
        // an error dialog. If that is the case then dismiss it before we are destroyed.
        synchronized(dialogLock) {
            // The null check and the isShowing check keep this from touching a dialog that was
            // never created or is already closed.
            if ((errorDialog != null) && (errorDialog!!.isShowing())) {
                LOG.info("Dismiss the error dialog")
                errorDialog!!.dismiss()
            }
        }

        // Cancels the requester's own scope, which is separate from lifecycleScope, before the
        // superclass teardown runs.
        loginService.scope.cancel()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
        LogHelper.logConcatenated("Permissions ", PermissionRequester.formatResults(permissions, grantResults), LOG)
        // Hands the result back to permissionManager, which in turn calls onPermissionsRequested.
        permissionManager.onPermissionResult()
    }

    /** Once the permissions have been asked for, sending works again; with all granted it goes ahead. */
    override fun onPermissionsRequested(allGranted: Boolean) {
        // The button is re-enabled whether or not every permission was granted.
        setSendValidationSmsEnabled(true)
        if (allGranted) {
            onAllPermissionsGranted()
        }
    }

    fun onAllPermissionsGranted() {
        LOG.info("All permissions have been granted. Can request a validation code")
        // Reached only through onPermissionsRequested when allGranted is true.
        requestValidationCode()
    }

    fun setSendValidationSmsEnabled(enabled: Boolean) {
        LOG.info("Send Validation SMS button now clickable: $enabled")
        // Only clickability changes; isEnabled is untouched, so the button looks the same while it
        // ignores taps.
        findViewById<MaterialButton>(R.id.sendValidationSmsButton).isClickable = enabled
    }

    companion object {
        /**
         * One logger is shared by every instance of the activity.
         */
        val LOG = AppLog2(OtpLoginActivity::class.java)
    }
}
