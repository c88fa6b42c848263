/*
 * A text view that marks itself as an accessibility heading on construction, so accessibility
 * services announce it as a heading.
 */
package com.cysadex.contacts.frontend

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.ViewCompat
import androidx.appcompat.widget.AppCompatTextView

class HeadingTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet
) : AppCompatTextView(context, attrs) {

    init {
        ViewCompat.setAccessibilityHeading(this, true)
    }
}
