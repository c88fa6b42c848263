/*
 * Shows a confirmation dialog with a message, a positive button, a Cancel button and a "don't ask
 * again" checkbox, or skips it when a stored boolean preference is already true. The factories
 * create the instance, record the calling fragment as target and fill the lateinit fields, which
 * must be set before onCreateDialog or showOrConfirm runs. showOrConfirm reads the preference
 * named by preferenceName and either calls the listener directly or shows the dialog through the
 * target fragment's manager. onCreateDialog then builds the dialog from the stored strings.
 */
package max

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.cysadex.cp.New_Horizon_Communications_1216.R

class ConfirmDialogFragment : BaseDialogFragment() {

    companion object {
        @JvmField
        val LOG = AppLog2(ConfirmDialogFragment::class.java)

        /**
         * Resolves the three string resources through the given fragment, then builds the instance
         * exactly as newInstance does.
         */
        fun newInstanceFromResIds(
            fragment: Fragment,
            titleResId: Int,
            messageResId: Int,
            positiveButtonTextResId: Int,
            listener: DialogInterface.OnClickListener,
            preferenceName: String
        ): ConfirmDialogFragment {
            val title = fragment.getString(titleResId)
            val message = fragment.getString(messageResId)
            val positiveButtonText = fragment.getString(positiveButtonTextResId)
            return newInstance(
                fragment,
                title,
                message,
                positiveButtonText,
                listener,
                preferenceName
            )
        }

        fun newInstance(
            fragment: Fragment,
            title: String,
            message: String,
            positiveButtonText: String,
            listener: DialogInterface.OnClickListener,
            preferenceName: String
        ): ConfirmDialogFragment {
            val frag = ConfirmDialogFragment()
            // showOrConfirm later uses this target fragment to find a fragment manager; the
            // request code passed is 0.
            frag.setTargetFragment(fragment, 0)
            frag.title = title
            frag.message = message
            frag.positiveButtonText = positiveButtonText
            frag.listener = listener
            frag.preferenceName = preferenceName
            return frag
        }
    }

    private lateinit var title: String
    private lateinit var message: String
    private lateinit var positiveButtonText: String
    lateinit var listener: DialogInterface.OnClickListener
    lateinit var preferenceName: String
    @JvmField
    var dontAskAgainBox: CheckBox? = null

    /* Inflates and builds the confirmation dialog.
     * @param savedInstanceState Saved instance state to restore the dialog from.
     * @return The created dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        val builder = AlertDialog.Builder(requireActivity())
        val inflater: LayoutInflater = requireActivity().layoutInflater

        // Inflated with a null parent because the AlertDialog supplies the container once setView
        // attaches it.
        @SuppressLint("InflateParams")
        val rootView =
            inflater.inflate(R.layout.confirm_dialog_fragment, null)
        dontAskAgainBox = rootView.findViewById(R.id.dontAskAgainCheckBox)
        // The checkbox starts unchecked every time the dialog is built.
        dontAskAgainBox!!.isChecked = false
        val editText = rootView.findViewById<TextView>(R.id.editText)
        editText.text = message

        builder.setTitle(title)
        builder.setView(rootView)
        builder.setPositiveButton(positiveButtonText, DialogClickListener(this))
        builder.setNegativeButton(R.string.global_Cancel, CancelClickListener)
        return builder.create()
    }

    /**
     * Runs the listener straight away if the stored preference is set; otherwise shows the dialog.
     */
    fun showOrConfirm() {
        // A missing preference reads as false, so the dialog is shown.
        if (PreferenceStore2.getBoolean(preferenceName, false)) {
            // The dialog is bypassed: the listener receives getDialog(), which is null if this
            // fragment was never shown, and which = 0.
            listener.onClick(getDialog(), 0)
        } else {
            show(targetFragment!!.requireFragmentManager(), "confirm_dialog_fragment")
        }
    }
}
