package com.cysadex.callmanager.frontend

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.cysadex.cp.New_Horizon_Communications_1216.R
import max.AppLog2

/**
 * A special layout that enclosed the checkbox next to the list of priority
 * callers. When this component is disabled, the text is greyed out and we don't
 * process any clicks.
 */
class BCMAllowPriorityCallersView(context: Context, attrs: AttributeSet?) :
        LinearLayout(context, attrs), View.OnClickListener {

    private val titleView: TextView
    private val checkBox: CheckBox

    init {
        val inflater = LayoutInflater.from(context)
        val root = inflater.inflate(R.layout.bcm_allow_priority_callers, this, true)

        titleView = root.findViewById<TextView>(R.id.bcm_allow_priority_callers_title)!!
        checkBox = root.findViewById<CheckBox>(R.id.bcm_allow_priority_callers_checkbox)!!
        // The whole row takes the click, so a tap anywhere on it toggles the checkbox.
        setOnClickListener(this)
    }

    /**
     * Update the state of the priority list
     */
    private fun updatePriorityListState() {
        // The priority list is a sibling found through the parent, so this view must sit in a
        // ViewGroup that also holds that list. The cast throws if the view has no parent yet.
        val parent = getParent() as ViewGroup
        val priorityList = parent.findViewById<View>(R.id.bcm_priority_callers_list)!!
        // The list is enabled exactly when the box is checked, so unchecking greys out the
        // priority callers.
        priorityList.isEnabled = checkBox.isChecked
    }

    /**
     * Update the checkbox and the state of the priority list when the
     * allow priority callers section is clicked
     */
    override fun onClick(v: View) {
        // Toggle first so that updatePriorityListState reads the new checked state.
        checkBox.toggle()
        updatePriorityListState()
    }

    /**
     * Set the checked state of the underlying checkbox
     */
    fun setChecked(checked: Boolean) {
        // Programmatic changes also update the list, so it never disagrees with the checkbox.
        checkBox.isChecked = checked
        updatePriorityListState()
    }

    /**
     * Override this function to grey out the text and ignore clicks when
     * we're disabled
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        checkBox.isEnabled = enabled
        titleView.setTextAppearance(if (enabled) R.style.CP_RowText_Large
                                    else R.style.CP_RowText_Large_Disabled)
    }

    // --- Logging stuff ---

    companion object {
        val logger = AppLog2(BCMAllowPriorityCallersView::class.java)
    }
}
