/*
 * Shows a one-button alert saying a chat address is invalid, and its OK press goes to
 * ButtonClickListener.OK_INVALID_CHAT_ADDRESS.
 */
package max

import android.app.Dialog
import android.os.Bundle
import com.cysadex.cp.New_Horizon_Communications_1216.R

class InvalidAddressDialog() : BaseDialogFragment() {

  public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    super.onCreateDialog(savedInstanceState)
    val builder = androidx.appcompat.app.AlertDialog.Builder(requireActivity())
    builder.setTitle(R.string.chat_invalid_address)
    builder.setPositiveButton(android.R.string.ok, ButtonClickListener.OK_INVALID_CHAT_ADDRESS)
    val dialog = builder.create()
    // A tap outside the dialog dismisses it as a cancel.
    dialog.setCanceledOnTouchOutside(true)
    return dialog
  }

  companion object {
      private val log = AppLog2(InvalidAddressDialog::class.java)
  }

}
