/*
 * Lets the user enter a six-character validation code, submits it with the E.164 number and SAS
 * header, and reacts to the HTTP status that comes back. A submit starts OtpCodeValidator.validate
 * in a coroutine, and the result returns through onResult. On 200, SignInActivity starts with the
 * returned credentials. On the third 403, TooManyAttemptsActivity starts instead. Resend calls
 * OtpCodeRequester.request, and onResponse stores the fresh SAS header for the next submit. The
 * attempt count survives recreation through the saved instance state.
 */
package max

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.login.frontend.OtpLoginActivity
import java.net.HttpURLConnection
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class EnterValidationCodeActivity : OtpLoginActivity(), OtpCodeValidator.OtpValidationListener {

    /**
     * Created in onCreate; onResponse uses it to confirm a resent code.
     */
    private lateinit var toastDisplayer: ActionDispatcher
    /**
     * Used only for the login extras passed to SignInActivity, while e164Number is what validation
     * and resend send.
     */
    private lateinit var number: String
    lateinit var e164Number: String
    /**
     * May be null when read from the intent, but submitCode dereferences it with !!. A successful
     * resend replaces it.
     */
    private var sasHeader: String? = null
    /**
     * Counts 403 responses from validation; other statuses leave it unchanged.
     */
    private var attemptCount : Int = 0
    
    /**
     * Each helper is created on first access to value, so onDestroy creates any helper that was
     * never used just to cancel its scope.
     */
    val messagingScopeLazy : Lazy<OtpCodeRequester> = inject()
    private val codeSubmitterLazy : Lazy<OtpCodeValidator> = inject()
    
    // service methods
    private fun hideKeyboard() {
        // getService throws if the device has no input method service.
        val inputMethodManager = getService<InputMethodManager>()
        // The keyboard is hidden only when an input method is active and some view has focus.
        if (inputMethodManager.isAcceptingText) {
            currentFocus?.let { inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0) }
        }
    }

    // submit code
    private val continueClickListener = View.OnClickListener { submitCode() }

    fun submitCode(): Boolean {
        // Trimming drops every leading and trailing character up to and including space, so
        // control characters go too.
        val code = findViewById<TextInputEditText>(R.id.codeEntryBox).text.toString().trim { it <= ' ' }

        var result = false
        // For example, " 12345 " trims to "12345", which is 5 characters, so the user sees the
        // invalid-code dialog and nothing is sent.
        if (code.length != 6) {
            AlertDialog.Builder(this)
                .setTitle(R.string.otp_invalid_code_title)
                .setIcon(R.drawable.alert_dialog_icon)
                .setMessage(R.string.otp_invalid_code)
                .setPositiveButton(R.string.global_OK, CancelClickListener)
                .create()
                .show()
        }
        else {
            // Only a hash of the code is logged.
            LOG.logUserAction("Submitted code:${PiiRedactor.instance.hash(code)}")
            // true means the code was sent, not that it was accepted; acceptance is reported later
            // in onResult.
            result = true
            // Shown here and dismissed in onResult, so it stays up while the request runs.
            progressDialog.show()
            // The lifecycle scope cancels this coroutine if the activity is destroyed before it
            // finishes.
            lifecycleScope.launch {
                code.let { etc ->
                    codeSubmitterLazy.value.validate(e164Number, etc, sasHeader!!, this@EnterValidationCodeActivity)
                }
            }
        }

        return result
    }

    override fun onResult(result: Int, maxID: String?, maxPassword: String?) {
        LOG.info("Response code: $result")
        // Dismissed before branching, so every outcome, including errors, clears the progress
        // dialog.
        progressDialog.dismiss()
        when (result) {
            HttpURLConnection.HTTP_OK -> {
                hideKeyboard()
                val myIntent = Intent(applicationContext, SignInActivity::class.java)
                myIntent.putExtra("auth_user_name", maxID)
                myIntent.putExtra("user_name", number)
                myIntent.putExtra("mailboxNumber", number)
                myIntent.putExtra("password", maxPassword)
                // Clearing the task removes this screen and earlier ones from the back stack, so
                // Back cannot return to code entry.
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(myIntent)
                finish()
            }
            HttpURLConnection.HTTP_FORBIDDEN -> {
                // The check is for exactly 3, so the first and second 403 show an error and the
                // third leaves the screen.
                attemptCount++
                if (attemptCount == 3) {
                    // User has exceeded limit on number of attempts to enter correct validation code.
                    hideKeyboard()
                    val intent = Intent(applicationContext, TooManyAttemptsActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                    finish()
                }
                else {
                    showRequestError(result)
                }
            }
            else -> {
                showRequestError(result)
            }
        }
    }

    // resend code
    private val resendClickListener = View.OnClickListener { resendCode() }

    private fun resendCode() {
        lifecycleScope.launch {
            messagingScopeLazy.value.request(e164Number, this@EnterValidationCodeActivity)
        }
        // Shown after the launch; onResponse dismisses it whatever the status.
        progressDialog.show()
    }

    /**
     * Only a 200 replaces the stored SAS header. Any other status keeps the previous header and
     * shows an error.
     */
    override fun onResponse(result: Int, sasHeader: String?) {
        LOG.info("Got response to POST request: $result")
        progressDialog.dismiss()
        when(result) {
            HttpURLConnection.HTTP_OK -> {
                this.sasHeader = sasHeader
                toastDisplayer.show(R.string.sending_validation_sms_again)
            }
            else -> showRequestError(result)
        }
    }

    // lifecycle methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.enter_validation_code_activity)

        val topAppBar = findViewById<MaxToolbar>(R.id.toolbar)
        topAppBar.setupFromActivity(this, R.string.login_toolbar_title)
        
        // Without this, recreating the activity, for example on rotation, would reset the attempt
        // count to zero.
        if (savedInstanceState != null) {
            attemptCount = savedInstanceState.getInt("AttemptsSavedState")
        }
        
        toastDisplayer = ActionDispatcher(this)

        // the (user_name,mailboxNumber) pair are the ones we use for login
        // the (e164_number,sas_header) pair are the ones we use for validation
        number = intent.getStringExtra("user_name")!!
        // Both user_name and e164_number extras are required; a missing one throws here.
        e164Number = intent.getStringExtra("e164_number")!!
        sasHeader = intent.getStringExtra("sas_header")

        PiiRedactor.instance.hash(number)
        PiiRedactor.instance.hash(e164Number)
        PiiRedactor.instance.hash(sasHeader)

        findViewById<TextView>(R.id.enterValidationCodeHint).setText(R.string.enter_validation_code_hint)
        findViewById<MaterialButton>(R.id.continueButton).setOnClickListener(continueClickListener)
        findViewById<MaterialButton>(R.id.sendValidationSmsAgainButton).setOnClickListener(resendClickListener)
        findViewById<TextInputEditText>(R.id.codeEntryBox).setOnEditorActionListener(EditorActionHandler(this))

        val spLogo = findViewById<ImageView>(R.id.serviceProviderLogo)
        getCdapManager()
            .setServiceProviderLogo(spLogo, windowManager)
    }

    public override fun onDestroy() {
        // Cancelling both scopes stops any validation or resend that is still running, so no
        // callback reaches the destroyed activity.
        messagingScopeLazy.value.scope.cancel()
        codeSubmitterLazy.value.scope.cancel()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Paired with the restore in onCreate under the same key.
        outState.putInt("AttemptsSavedState",attemptCount)
        super.onSaveInstanceState(outState)
    }

    companion object {
        private val LOG = AppLog2(EnterValidationCodeActivity::class.java)
    }
}

/** The system service of class [T]; throws when the device has none. */
private inline fun <reified T : Any> android.content.Context.getService(): T =
    androidx.core.content.ContextCompat.getSystemService(this, T::class.java)!!
