/*
 * Builds an AlertDialog around an EditText set up from the arguments bundle that newInstance
 * fills, and onCreateDialog reads that bundle back key by key. The confirm button hands the
 * fragment and the current text to listener. When empty text is not allowed, a show listener and a
 * text watcher both call updateConfirmButton, so the button state is right on first display and
 * after each edit.
 */
package max

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog

/**
 * Dialog asking for one line of text. Confirming passes the text to the listener; with
 * allowEmpty false the confirm button is disabled while the text is blank.
 */
class TextInputDialogFragment : BaseDialogFragment() {
    /**
     * Held only in this field, not in the arguments, so it is not carried into a fragment the
     * system recreates.
     */
    var listener: ((TextInputDialogFragment, String) -> Unit)? = null
    lateinit var editText: EditText

    companion object {
        fun newInstance(
            title: String,
            hint: String?,
            initialText: String?,
            inputType: Int = 0,
            maxLength: Int? = null,
            validationRegex: String? = null,
            allowEmpty: Boolean = true,
            selectAll: Boolean = false,
            showKeyboard: Boolean = false,
            confirmText: String? = null,
            textValidator: (TextInputDialogFragment, String) -> Unit
        ): TextInputDialogFragment {
            val fragment = TextInputDialogFragment()
            fragment.arguments = Bundle().apply {
                putString("title", title)
                putString("hint", hint)
                putString("initialText", initialText)
                putInt("inputType", inputType)
                // Stored only when given, so onCreateDialog tells "no limit" from a value by
                // containsKey.
                if (maxLength != null) putInt("maxLength", maxLength)
                putString("validationRegex", validationRegex)
                putBoolean("allowEmpty", allowEmpty)
                putBoolean("selectAll", selectAll)
                putBoolean("showKeyboard", showKeyboard)
                putString("confirmText", confirmText)
            }
            fragment.listener = textValidator
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        editText = EditText(requireContext())
        editText.hint = args.getString("hint")
        // The text class is always set and the caller's flags are OR-ed in: the default 0 gives
        // plain text, while passing TYPE_TEXT_VARIATION_PASSWORD gives a masked text field.
        editText.inputType = InputType.TYPE_CLASS_TEXT or args.getInt("inputType")
        val filters = ArrayList<InputFilter>()
        if (args.containsKey("maxLength")) {
            filters.add(InputFilter.LengthFilter(args.getInt("maxLength")))
        }
        args.getString("validationRegex")?.let { pattern ->
            // Characters that do not match the pattern are dropped as they are typed.
            val regex = Regex(pattern)
            filters.add(InputFilter { source, start, end, _, _, _ ->
                val kept = source.subSequence(start, end).filter { regex.matches(it.toString()) }
                // Each typed character is tested alone against the whole pattern. Returning null
                // keeps the input unchanged; otherwise only the kept characters are inserted, so
                // with pattern [0-9], typing a1b2 inserts 12.
                if (kept.length == end - start) null else kept
            })
        }
        editText.filters = filters.toTypedArray()
        if (savedInstanceState == null) {
            editText.setText(args.getString("initialText") ?: "")
        }
        if (args.getBoolean("selectAll")) {
            editText.setSelectAllOnFocus(true)
        } else {
            editText.setSelection(editText.text.length)
        }

        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(args.getString("title"))
            .setView(editText)
            .setPositiveButton(args.getString("confirmText") ?: getString(android.R.string.ok)) { _, _ ->
                listener?.invoke(this, editText.text.toString())
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()

        if (!args.getBoolean("allowEmpty", true)) {
            // getButton returns null before the dialog is shown, so the initial button state can
            // only be set once it shows.
            dialog.setOnShowListener { updateConfirmButton(dialog) }
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) = updateConfirmButton(dialog)
            })
        }
        if (args.getBoolean("showKeyboard")) {
            editText.requestFocus()
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
        return dialog
    }

    fun updateConfirmButton(dialog: AlertDialog) {
        // Blank counts as empty, so text of only spaces keeps the button disabled.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = editText.text.isNotBlank()
    }
}
