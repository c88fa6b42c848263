package max

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.cysadex.call.frontend.InCallActivity

/** The in-call controls that did not fit the button rows; choosing one clicks it. */
class MoreOptionsDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val buttons = (requireActivity() as InCallActivity).frontendState.overflowButtons.toList()
        return AlertDialog.Builder(requireContext())
            .setItems(buttons.map { it.text }.toTypedArray()) { _, which -> buttons[which].performClick() }
            .create()
    }
}
