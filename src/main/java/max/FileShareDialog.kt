/*
 * Builds an alert dialog with a title, an inflated view holding two choice buttons and a Cancel
 * button, and wires each choice button to a FileShareClickListener that gets the fragment, the
 * dialog and an index.
 */
package max

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.cysadex.cp.New_Horizon_Communications_1216.R

class FileShareDialog : BaseDialogFragment()
{
    var callback: FileShareDialogCallback? = null

//region onCreateDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
    {
        super.onCreateDialog(savedInstanceState)
        val inflater = LayoutInflater.from(getActivity())
        val viewInDialog = inflater.inflate(R.layout.dialog_file_share, null)
        val photoAndVideoButton = viewInDialog.findViewById<Button>(R.id.button_photo_and_video)
        val documentButton = viewInDialog.findViewById<Button>(R.id.button_document)
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(R.string.dialog_title_file_share)
        builder.setView(viewInDialog)
        builder.setNegativeButton(getString(R.string.global_Cancel), (CancelClickListener))

        val alertDialog = builder.create()
        // The listeners are attached after create() because each needs the built dialog; 0 marks
        // the photo and video choice and 1 the document choice.
        photoAndVideoButton.setOnClickListener(FileShareClickListener(this, alertDialog, 0))
        documentButton.setOnClickListener(FileShareClickListener(this, alertDialog, 1))

        return  alertDialog
    }

//endregion

    interface FileShareDialogCallback

    companion object
    {
        val DEFAULT_VALUE = 0
    }

}
