/*
 * Builds an alert dialog telling the user a chat address is invalid; its OK button's listener
 * receives this fragment and the address from the "chatAddress" argument, and touching outside the
 * dialog cancels it.
 */
package max

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.cysadex.cp.New_Horizon_Communications_1216.R

class InvalidAddressDialogFragment : BaseDialogFragment() {
    companion object {
        val NONE: InvalidAddressDialogFragment? = null

        val LOG = AppLog2(InvalidAddressDialogFragment::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)

        // requireArguments throws if the fragment was created without an arguments bundle, while a
        // missing key only makes getString return null, so lastAddress can be null.
        var lastAddress = requireArguments().getString(
            "chatAddress"
        )

        val builder = AlertDialog.Builder(requireActivity())

        builder.setMessage(R.string.chat_invalid_address)
        builder.setPositiveButton(
            android.R.string.ok,
            DialogClickListener2(
                this,
                lastAddress
            )
        )

        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(true)

        return dialog
    }
}
