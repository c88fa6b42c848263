package com.cysadex.util

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.autofill.AutofillValue

import com.google.android.material.textfield.TextInputEditText

/**
 * An EditText that overrides the autofill methods so that a listener is told when Android autofill
 * fills in its value.
 */
class AutoFillEditText(context: Context, attrs: AttributeSet?) : TextInputEditText(context, attrs) {

    /**
     * Set by LoginPasswordTextInputLayout when it inflates. While this is null, autofill fills the
     * field and nobody is told.
     */
    var autoFillListener: AutofillListener? = null

    // These are called when AutoFill "fills" the value provided by the user's password manager
    override fun autofill(value: AutofillValue?) {
        // The listener is called only after super has stored the value, so it sees the filled
        // text.
        super.autofill(value)
        autoFillListener?.onAutofilled()
    }

    override fun autofill(values: SparseArray<AutofillValue>) {
        super.autofill(values)
        autoFillListener?.onAutofilled()
    }

    interface AutofillListener {
        /**
         * Callback for when a value to fill in the view comes back from the user's password manager.
         */
        fun onAutofilled()
    }
}
