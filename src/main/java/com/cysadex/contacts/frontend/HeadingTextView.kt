package com.cysadex.contacts.frontend

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.ViewCompat as AccessibilityUtils
import androidx.appcompat.widget.AppCompatTextView as BaseTextView

class HeadingTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet
) : BaseTextView(context, attrs) {

    /**
     * Marks this view as an accessibility heading, so screen readers can navigate by it.
     */
    init {
        AccessibilityUtils.setAccessibilityHeading(this, true)
    }
}
