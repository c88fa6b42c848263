package max

import max.StringOverrides as StringResourceOverrides
import android.app.Dialog
import android.os.Bundle
import android.util.SparseIntArray
import androidx.appcompat.app.AlertDialog
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.im.ImErrorCode

/**
 * A dialog that indicates that the chat login has failed.
 *
 * To use this you will need to launch it with the following arguments.
 * It has a field called "ChatLoginResult" that needs to be set to an ImErrorCode.
 */
class ChatLoginFailedDialog : BaseDialogFragment() {
    companion object {
        @JvmField
        val logger = max.AppLog2(ChatLoginFailedDialog::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)

        val ImErrorCodeCode = requireArguments()
            .getSerializable("ChatLoginResult") as? ImErrorCode

        // Prepare the dialog builder using the Builder class
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(R.string.im_login_failed_title)
        // A missing or non-ImErrorCode "ChatLoginResult" argument throws here, because the safe
        // cast above yields null. The message starts from the error code's titleRes.
        var messageRes = ImErrorCodeCode!!.titleRes
        // The message may be replaced by an overriding string resource
        val overrides: SparseIntArray? = StringResourceOverrides.overrides
        if (overrides != null) {
            val overrideRes = overrides.get(messageRes)
            // SparseIntArray.get returns 0 for an absent key, so 0 means no override and the
            // original message stays.
            if (overrideRes != 0) {
                messageRes = overrideRes
            }
        }
        builder.setMessage(messageRes)
        builder.setPositiveButton(R.string.global_OK, LoggingDialogClickListener.CONFIRM_CHAT_LOGIN_ERROR)
        return builder.create()
    }
}
