/*
 * Row view that shows a forwarding-number title and an optional summary line, inflated from its
 * own layout into itself. setEnabled recolours both texts to show whether the row is enabled, and
 * setSummary hides the summary when there is nothing to show. forwardingNumber is plain storage
 * that this view never reads.
 */
package com.cysadex.callmanager.frontend

import androidx.core.content.ContextCompat
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cysadex.cp.New_Horizon_Communications_1216.R
import max.TypefaceHelper

class CallManagerForwardingNumberView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val titleView: TextView
    private val summaryView: TextView

    init {
        val layoutInflater = LayoutInflater.from(context)
        val root = layoutInflater.inflate(R.layout.call_manager_forwarding_number, this, true)
        // Both text views come from call_manager_forwarding_number; they are looked up once here
        // and reused by setEnabled and setSummary.
        titleView = root.findViewById(R.id.forwarding_number_title)
        summaryView = root.findViewById(R.id.forwarding_number_summary)
    }

    /**
     * Override this function to grey out the text and ignore clicks when
     * we're disabled
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        TypefaceHelper.textColors.setEnabledState(titleView, enabled)
        // Guard against being called before the summary view is set
        if (summaryView != null) {
            // The summary uses the secondary colour when enabled and the disabled colour
            // otherwise, while the title's colour is set through TypefaceHelper.
            summaryView.setTextColor(
                if (enabled)
                    ContextCompat.getColor(summaryView.context, R.color.TEXT_COLOR_SECONDARY)
                else
                    ContextCompat.getColor(summaryView.context, R.color.TEXT_COLOR_DISABLED)
            )
        }
    }

    fun setSummary(summary: String?) {
        // This is true for both null and empty input: null?.isEmpty() gives null, and null !=
        // false is true. For "555", isEmpty() is false, so the text is shown.
        if (summary?.isEmpty() != false)  {
            // INVISIBLE rather than GONE keeps the row the same height whether or not a summary is
            // present, and the previous text stays set.
            summaryView.visibility = View.INVISIBLE
        } else {
            summaryView.text = summary
            summaryView.visibility = View.VISIBLE
        }
    }

    /* The forwarding number we want to forward to */
    var forwardingNumber: String? = null
}
