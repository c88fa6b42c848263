/*
 * Dialog for entering a new security email, with an optional email-login checkbox and a password
 * field. Their visibility depends on dialog arguments, branding and the server version reported by
 * versionChecker. A text watcher keeps the positive button enabled only while the required fields
 * are filled. submitChange validates the email, disables input and passes the request to the
 * listener, with this dialog as the callback. The onDismiss and onFailure callbacks record the
 * outcome and post their follow-up work to the UI thread.
 */
package max

import max.TextWatcherAdapter.OnTextChangedWatcher
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import com.cysadex.cp.New_Horizon_Communications_1216.R
import org.koin.core.component.get
import org.koin.core.component.inject

class SecurityEmailDialog : SettingDialog(), ViewCallbacks.Listener {
    /**
     * When null, submitChange validates but sends no request.
     */
    var listener: SecurityEmailDialogListener? = null
    lateinit var emailEntryBox: TextInputLayout
    private lateinit var emailLoginCheckbox: CheckBox
    private lateinit var emailLoginText: TextView
    lateinit var passwordEntryBox: TextInputLayout
    /**
     * Always returns the fixed dialogTitle text. The getter is evaluated on each read, so
     * declaring dialogTitle later is fine.
     */
    override val settingName: String
        get() = dialogTitle
    /**
     * Set only in submitChange; reading it before the first submit throws because it is lateinit.
     */
    lateinit var enteredEmail: String
    @JvmField var allowEmailLogin: Boolean = false
    private lateinit var enteredPassword: String
    private val dialogTitle = "Security email"

    /**
     * Gates email login on server version 9.5.10 and the password field on 9.6.10.
     */
    private val versionChecker: CustomizationStore by inject()

    interface SecurityEmailDialogListener {
        // A false return means no request was made; submitChange then re-enables input and records
        // a Network failure.
        fun changeSecurityEmail(email: String, allowEmailLogin: Boolean, password: String, callback: ViewCallbacks.Listener): Boolean
        fun onSecurityEmailChanged(securityEmail: String, allowEmailLogin: Boolean)
    }

    /**
     * Success callback from the listener. It records success and then runs ActionRunnable2 on the
     * UI thread, whichever thread invoked it.
     */
    override fun onDismiss() {
        errorReporter.trackEventWithData("Setting security email", "Security email change succeeded?",
                true)
        requireActivity().runOnUiThread(ActionRunnable2(this))
    }

    /**
     * Also called directly by submitChange for an invalid email. The tracked reason is always
     * "Other", whatever reason text is passed.
     */
    override fun onFailure(reason: String) {
        errorReporter.trackEventWithParams("Setting security email", "Security email change succeeded?",
                false, "Failure reason", "Other")
        requireActivity().runOnUiThread(ActionRunnable(this, reason))
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        LOG.logUserAction("Close change security email dialog via back button")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)

        // Inflates with a null root because the AlertDialog supplies the container through
        // setView.
        val inflater = ContextCompat.getSystemService(requireActivity(), LayoutInflater::class.java)!!
        val view = inflater.inflate(R.layout.change_security_email_dialog, null)

        // Set up the views
        emailEntryBox = view.findViewById(R.id.security_email_entry_box)

        emailLoginCheckbox = view.findViewById<View>(R.id.checkbox_email_login) as CheckBox
        emailLoginText = view.findViewById(R.id.text_email_login)

        passwordEntryBox = view.findViewById(R.id.password_entry_box)

        // Some of the views have some custom behaviour so need to be configured in here
        val args = arguments

        // Pre-fills the previous email when the arguments carry one, otherwise leaves the box
        // empty.
        emailEntryBox.editText?.setText(if (args != null && args.containsKey("oldSecurityEmail")) args.getString("oldSecurityEmail") else "")

        // Checked only when the key is present and its value is true.
        emailLoginCheckbox.isChecked = args != null && args.containsKey("oldAllowEmailLogin") &&
                args.getBoolean("oldAllowEmailLogin")
        // The email-login row is shown only if all three hold: the allowEmailLoginExists argument
        // is true, branding supports email login, and the server supports version 9.5.10.
        if (args != null && args.containsKey("allowEmailLoginExists") &&
                args.getBoolean("allowEmailLoginExists") && get<BrandingUtils>().isEmailLoginSupported() &&
                versionChecker.supportsVersion(max.Version("9.5.10"))) {
            emailLoginCheckbox.visibility = View.VISIBLE
            emailLoginText.visibility = View.VISIBLE
        } else {
            emailLoginCheckbox.visibility = View.GONE
            emailLoginText.visibility = View.GONE
        }

        val descriptionText = view.findViewById<TextView>(R.id.security_email_description)
        // The description wording matches whether the password field below is shown.
        descriptionText.text = if (isPasswordSupported()) getString(R.string.security_email_with_password_not_set_text) else getString(R.string.security_email_not_set_text)

        passwordEntryBox.visibility = if (isPasswordSupported()) View.VISIBLE else View.GONE

        // Build the dialog
        val builder = createRadioDialogBuilder()

        builder.setTitle(getString(R.string.change_security_email_title))
        builder.setView(view)
        builder.setPositiveButton(R.string.global_OK, CancelClickListener)

        // Create the dialog
        val radioButtonDialog = builder.create()
        // The show listener gets the created dialog, whose buttons exist only once it is shown.
        radioButtonDialog.setOnShowListener(SaveButtonOnShowListener(this, radioButtonDialog))

        // Called on every text change in either box. updateSaveButton re-reads both fields, so
        // clearing either one disables the button.
        fun updateRadioButton(s: String) {
            updateSaveButton(radioButtonDialog, s.isNotEmpty())
        }

        val textWatcher = OnTextChangedWatcher(::updateRadioButton)

        emailEntryBox.editText?.addTextChangedListener(textWatcher)

        // The password box is watched only when it is visible.
        if (isPasswordSupported()) {
            passwordEntryBox.editText?.addTextChangedListener(textWatcher)
        }

        if (radioButtonDialog.window != null) {
            // FLAG_SECURE keeps the window's contents out of screenshots and non-secure displays.
            radioButtonDialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE)
        }

        return radioButtonDialog
    }

    /**
     * Validates the entered email and, if it is valid, asks the listener to change the
     * security email. Input is disabled while the request is in progress.
     */
    fun submitChange() {
        // Input is disabled before validation. The only re-enable in this method happens when the
        // listener declines the request.
        setInputEnabled(false)
        enteredEmail = emailEntryBox.editText?.text.toString()
        allowEmailLogin = emailLoginCheckbox.isChecked
        enteredPassword = passwordEntryBox.editText?.text.toString()
        // 0 means no error; any other value is a string resource id for the failure message.
        var reason = 0
        if (!EmailValidator.isValid(enteredEmail)) {
            // The email is invalid
            reason = R.string.ERROR_CHANGE_SECURITY_EMAIL_INVALID
        }

        if (reason != 0) {
            onFailure(getString(reason))
        } else {
            errorReporter.trackEvent("Security email change request")
            val listener = listener
            if (listener != null) {
                val requested = listener.changeSecurityEmail(
                        enteredEmail, allowEmailLogin, enteredPassword, this)

                if (!requested) {
                    setInputEnabled(true)
                    errorReporter.trackEventWithParams("Setting security email", "Security email change succeeded?",
                            false, "Failure reason", "Network")
                }
            }
        }
    }

    fun setInputEnabled(enable: Boolean) {
        emailEntryBox.isEnabled = enable

        // Before the dialog exists, or if it is not an AlertDialog, the buttons are left alone.
        val dialog = dialog as? AlertDialog
        dialog?.let {
            updateSaveButton(dialog, enable)

            // Additionally allow/prevent cancelling the disabled input.
            val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            negativeButton.isEnabled = enable
        }
    }

    /**
     * The button is enabled only if inputIsValid is true, the email is non-empty, and the password
     * is either unsupported or non-empty. Example: with password support, email "a" and an empty
     * password leave it disabled even when inputIsValid is true.
     */
    fun updateSaveButton(dialog: AlertDialog, inputIsValid: Boolean) {
        // getPositiveButton is called inside UiUtils.run, so it resolves through UiUtils' scope.
        UiUtils.run { dialog.getPositiveButton() }.isEnabled = inputIsValid
                && (emailEntryBox.editText?.text.toString().isNotEmpty()
                && (!isPasswordSupported()
                || passwordEntryBox.editText?.text.toString().isNotEmpty()))
    }

    fun isPasswordSupported(): Boolean {
        // Queries versionChecker on every call, so the result follows the store's current state.
        return versionChecker.supportsVersion(max.Version("9.6.10"))
    }

    companion object {
        @JvmField val LOG = AppLog2(SecurityEmailDialog::class.java)
    }
}
