/*
 * Shows a dialog with three password fields whose OK button is enabled only while the fields are
 * enabled and none is empty. `submitPasswordChange` disables the fields and checks the input
 * locally. It then either reports an error through `onFailure` or hands both passwords to
 * `passwordChanger`, passing this dialog as the listener for the result. Each outcome is tracked
 * as an analytics event. The three fields are assigned in `onCreateDialog`, so `clearFields`,
 * `submitPasswordChange`, `setFieldsEnabled` and `updateSubmitButton` must only run after it.
 */
package max

import org.koin.core.context.GlobalContext
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import com.cysadex.cp.New_Horizon_Communications_1216.R

public class ChangePasswordDialog : SettingDialog(), ViewCallbacks.Listener {

    
    /**
     * Reached through the `ViewCallbacks.Listener` passed to `changePassword`; it posts
     * `ActionRunnable2` to the UI thread and starts `PasswordChangeFollowUp` on the current
     * thread.
     */
    public override fun onDismiss() {
        requireActivity().runOnUiThread(ActionRunnable2(this))
        PasswordChangeFollowUp(requireActivity()).start()
    }
    
    /**
     * May be called from any thread, so the message is posted to the UI thread; local validation
     * errors from `submitPasswordChange` also arrive here.
     */
    public override fun onFailure(message: String?) {
        requireActivity().runOnUiThread(ActionRunnable(this, message))
    }
    
    public override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        log.logUserAction("Close and clear change password dialog via back button")
    }
    
    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        // `requireArguments` throws if the fragment was created without arguments; a missing
        // "numeric" key reads as false.
        val numericOnly = requireArguments().getBoolean("numeric")
        val context = requireActivity()
        val layoutInflater = ContextCompat.getSystemService(context, LayoutInflater::class.java)!!
        val changePasswordDialog = layoutInflater.inflate(R.layout.change_password_dialog, null)

        oldPasswordBox = changePasswordDialog.findViewById<View>(R.id.old_password_entry_box) as TextInputEditText
        newPasswordBox = changePasswordDialog.findViewById<View>(R.id.new_password_entry_box) as TextInputEditText
        confirmNewPasswordBox = changePasswordDialog.findViewById<View>(R.id.confirm_new_password_entry_box) as TextInputEditText
        
        val builder = createRadioDialogBuilder()
        builder.setTitle(getString(R.string.change_password_title))
        builder.setView(changePasswordDialog)

        builder.setPositiveButton(R.string.global_OK, CancelClickListener)
        if (numericOnly) {
            // `DigitsKeyListener` limits typed characters to digits, and `setRawInputType`
            // switches to a phone keypad without replacing that key listener.
            oldPasswordBox.keyListener = DigitsKeyListener()
            oldPasswordBox.setRawInputType(InputType.TYPE_CLASS_PHONE)

            newPasswordBox.keyListener = DigitsKeyListener()
            newPasswordBox.setRawInputType(InputType.TYPE_CLASS_PHONE)

            confirmNewPasswordBox.keyListener = DigitsKeyListener()
            confirmNewPasswordBox.setRawInputType(InputType.TYPE_CLASS_PHONE)
        }
        val dialog = builder.create()


        dialog.setOnShowListener( PasswordDialogShowListener(this, dialog))
        // `FLAG_SECURE` keeps screenshots and screen recordings from capturing the password
        // fields.
        val window = dialog.getWindow();
        if (window != null) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            );
        }

        // One watcher is shared by all three fields, so any edit in any field recomputes the OK
        // button state.
        val watcher = TextWatcherAdapter.OnTextChangedWatcher { 
            updateSubmitButton(dialog, true)
        }

        oldPasswordBox.addTextChangedListener(watcher)
        newPasswordBox.addTextChangedListener(watcher)
        confirmNewPasswordBox.addTextChangedListener(watcher)

        oldPasswordBox.requestFocus()
        return dialog
    }
    

    override val settingName: String
        get() = label;
    
    public var passwordChanger: PasswordChanger? = null
    private lateinit var oldPasswordBox: TextInputEditText
    private lateinit var newPasswordBox: TextInputEditText
    lateinit var confirmNewPasswordBox: TextInputEditText
    
    /**
     * Also re-enables the fields and buttons that `submitPasswordChange` disabled.
     */
    public fun clearFields() {
        oldPasswordBox.setText("")
        newPasswordBox.setText("")
        confirmNewPasswordBox.setText("")
        oldPasswordBox.requestFocus()
        setFieldsEnabled(true)
    }
    
    public fun submitPasswordChange() {
        // This stays the blank-field error unless all three fields are non-empty. For example, old
        // "1234", new "5678", confirm "5679" gives NOMATCH; old "1234" with new and confirm both
        // "1234" gives IDENTICAL; old "1", new and confirm "2" gives 0, meaning valid.
        var err = R.string.ERROR_CHANGE_PASSWORD_BLANK
        // The fields are re-enabled here only when the changer returns false; after a local error,
        // or when `passwordChanger` is null, they stay disabled.
        setFieldsEnabled(false)
        val oldPassword = oldPasswordBox.text.toString()
        val newPassword = newPasswordBox.text.toString()
        val confirmPassword = confirmNewPasswordBox.text.toString()

        if (oldPassword.isNotEmpty() && newPassword.isNotEmpty() && confirmPassword.isNotEmpty())
            err = if (newPassword != confirmPassword)
                R.string.ERROR_CHANGE_PASSWORD_NOMATCH
            else if (newPassword == oldPassword)
                R.string.ERROR_CHANGE_PASSWORD_IDENTICAL
            else 0

        val error = if (err != 0) getString(err) else null
        if (error != null) {
            onFailure(error)
            GlobalContext.get().get<AnalyticsTracker>().trackEventWithParams("Setting password", "Password change succeeded?", false, "Failure reason", error)
        } else {
            val changer = passwordChanger
            if (changer != null) {
                // A true result is tracked as success and leaves the fields disabled while the
                // result arrives through `onDismiss` or `onFailure`.
                if (changer.changePassword(oldPassword, newPassword, this))
                    GlobalContext.get().get<AnalyticsTracker>().trackEventWithData("Setting password", "Password change succeeded?", true)
                else {
                    setFieldsEnabled(true)
                    GlobalContext.get().get<AnalyticsTracker>().trackEventWithParams("Setting password", "Password change succeeded?", false, "Failure reason", "Server rejected")
                }
            }
        }
    }
    
    public fun setFieldsEnabled(enable: Boolean) {
        oldPasswordBox.setEnabled(enable)
        newPasswordBox.setEnabled(enable)
        confirmNewPasswordBox.setEnabled(enable)
        // The safe cast skips button updates when no `AlertDialog` exists, such as before
        // `onCreateDialog` has run.
        val alertDialog = dialog as? AlertDialog
        if (alertDialog != null) {
            updateSubmitButton(alertDialog, enable)
            // -2 is the value of `DialogInterface.BUTTON_NEGATIVE`.
            val button = alertDialog.getButton(-2)
            button.setEnabled(enable)
        }
    }

    private val label = "Password"


    public fun updateSubmitButton(alertDialog: AlertDialog, fieldsEnabled: Boolean) {
        val button: Button = UiUtils.run { alertDialog.getPositiveButton() }
        // For example, `fieldsEnabled` true with only the confirm field empty gives false, and
        // `fieldsEnabled` false always gives false.
        val enabled: Boolean = fieldsEnabled && !oldPasswordBox.getText().isNullOrEmpty() && !newPasswordBox.getText().isNullOrEmpty() && !confirmNewPasswordBox.getText().isNullOrEmpty()
        button.setEnabled(enabled)
    }

interface PasswordChanger {

    /**
     * The returned Boolean decides the analytics result and whether the fields are re-enabled.
     */
    fun changePassword(oldPassword: String, newPassword: String, listener: ViewCallbacks.Listener): Boolean

}

    companion object {
        val log: AppLog2 = AppLog2(ChangePasswordDialog::class.java)
    }
    
}
