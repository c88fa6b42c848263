/*
 * Builds an alert that cannot be cancelled, from the ERROR_MESSAGE, UPGRADE and TITLE_RES
 * arguments, and reports the message as a "User booted" event. An upgrade button appears only when
 * branding has an upgrade URL and UPGRADE is true. OK is always added.
 */
package max

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.cysadex.cp.New_Horizon_Communications_1216.R
import org.koin.core.component.get

class ErrorDialog : BaseDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        val args = requireArguments()
        val errorMessage = args.getString("ERROR_MESSAGE")
        // Missing keys fall back to Bundle defaults: UPGRADE becomes false and TITLE_RES becomes
        // 0.
        val showUpgradeOption = args.getBoolean("UPGRADE")
        val titleRes = args.getInt("TITLE_RES")
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(titleRes)
        builder.setMessage(errorMessage)
        // Back and outside taps do not close the dialog, so only its buttons do.
        builder.setCancelable(false)
        builder.setIcon(R.drawable.alert_dialog_icon)
        errorReporter.trackEventWithData("User booted", "Reason", errorMessage)
        
        val upgradeUrl = get<BrandingUtils>().upgradeUrl
        if (upgradeUrl != null && showUpgradeOption) {
            builder.setNeutralButton(R.string.login_upgrade, DialogClickListener2(this, upgradeUrl))
        }
        
        builder.setPositiveButton(R.string.global_OK, DialogClickListener(this))
        return builder.create()
    }

    companion object {
        @JvmField
        val logger = AppLog2(ErrorDialog::class.java)
        @JvmField
        var appLog: MainTabHelper? = null
    }
}
