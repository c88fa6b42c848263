/*
 * Dialer key view: it inflates a number label and a letters label and fills them from custom XML
 * attributes. numberValue returns the raw number attribute, even when an alternate number is shown
 * instead.
 */
package com.cysadex.call.frontend

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cysadex.cp.New_Horizon_Communications_1216.R

/*
 * Class representing a dialer button for DTMF tones
 */

class DTMFButtonView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var number: String? = null

    init {
        inflate(context, R.layout.in_call_dtmf_btn, this)
        val a = context.obtainStyledAttributes(attrs, R.styleable.DTMFButtonView)
        // Attributes are read by raw index into R.styleable.DTMFButtonView, so these indices must
        // stay in step with that styleable's attribute order.
        number = a.getString(3)
        val letters: String?
        val hasBlankLetters = a.getBoolean(0, false)
        letters = a.getString(1)
        val alternateNumber = a.getString(2)
        // The alternate text, when present, is what is displayed, while the content description
        // still uses the stored number.
        val numberText = alternateNumber ?: number
        // This local shadows the field, so this.number below refers to the stored attribute
        // string.
        val number = findViewById<TextView>(R.id.dialer_button_number)!!
        val letter = findViewById<TextView>(R.id.dialer_button_text)!!
        number.text = numberText
        number.contentDescription = this.number
        letter.text = letters
        // joinToString's default separator spells letters out one by one: "ABC" becomes "A, B, C".
        letter.contentDescription = letters?.asSequence()?.joinToString()
        // The letters row is removed only when the blank flag is set and the letters are null or
        // empty; otherwise it stays, even if blank.
        if (hasBlankLetters && (letters == null || letters.isEmpty())) {
            letter.visibility = View.GONE
        }
        // Recycled after all reads; the TypedArray must not be used after this.
        a.recycle()
    }

    val numberValue: String?
        get() = number
}
