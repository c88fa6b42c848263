/*
 * Builds the alert shown when location permission has been denied. It has an OK button and a
 * second button, and both pass the clicked value to one callback. createDialog sits in the
 * companion, so the dialog can be built from any context without the fragment. onCreateDialog
 * wires that callback to a method that only logs.
 */
package max

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.cysadex.cp.New_Horizon_Communications_1216.R
import org.koin.core.component.KoinComponent
import max.DialogClickListener as PositiveButtonListener
import max.DialogClickListener2 as NegativeButtonListener

class LocationPermissionDialogFragment : BaseDialogFragment()
{
    companion object : KoinComponent
    {
        fun createDialog(context: Context, dialogInterfaceCallback: (Int) -> Unit): AlertDialog
        {
            val contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_location_permission_denied, null, false)

            val dialogBuilder = AlertDialog.Builder(context).apply {
                setTitle(R.string.emergency_calling_page_title)
                setView(contentView)
                // Both listeners wrap the same callback; only the negative one also receives the
                // context.
                setPositiveButton(R.string.global_OK, PositiveButtonListener(dialogInterfaceCallback))
                setNegativeButton(
                    R.string.location_permission_denied_dialog_negative_button,
                    NegativeButtonListener(dialogInterfaceCallback, context)
                )
            }

            return dialogBuilder.create().apply {
                // Together these block back-press and outside-tap dismissal, so the dialog closes
                // only through its buttons.
                setCanceledOnTouchOutside(false)
                setCancelable(false)
            }
        }

        @JvmField
        val LOG = AppLog2(LocationPermissionDialogFragment::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
    {
        // The dialog returned by super is discarded, and the one built by createDialog is shown
        // instead.
        super.onCreateDialog(savedInstanceState)

        val context: Context = requireContext()

        return createDialog(
            context,
            ::locationPermissionCallback
        )
    }

    /** Both buttons close the dialog; "go to settings" then opens the app's settings page. */
    private fun locationPermissionCallback(which: Int) {
        // Only logs the value passed in by whichever listener fired.
        LOG.info("Location permission dialog closed with button $which")
    }
}
