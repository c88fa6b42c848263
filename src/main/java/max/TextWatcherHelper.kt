package max

import android.widget.EditText

/** Hooks text listeners to edit fields. */
object TextWatcherHelper {
    /** [onTextChanged] hears the field's whole text on every change. */
    @JvmStatic
    fun attach(field: EditText, onTextChanged: (String) -> Any?) {
        field.addTextChangedListener(TextWatcherAdapter.OnTextChangedWatcher { text: String? -> onTextChanged(text ?: ""); Unit })
    }
}
