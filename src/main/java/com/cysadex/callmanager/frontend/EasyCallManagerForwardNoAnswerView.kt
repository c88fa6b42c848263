package com.cysadex.callmanager.frontend

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.cysadex.cp.New_Horizon_Communications_1216.R
import max.AppLog2
import max.ClickDispatcher
import org.koin.core.component.KoinComponent

/**
 * Row with a checkbox for forwarding calls that are not answered.
 */
class EasyCallManagerForwardNoAnswerView(context: Context, attrs: AttributeSet?) :
        LinearLayout(context, attrs), KoinComponent {

    private val titleView: TextView
    val checkBox: CheckBox

    init {
        val inflater = LayoutInflater.from(context)
        val root = inflater.inflate(R.layout.ecm_forward_no_answer, this, true)

        titleView = root.findViewById<TextView>(R.id.forward_no_answer_title)!!
        checkBox = root.findViewById<CheckBox>(R.id.forward_no_answer_checkbox)!!

        // Row clicks go to a ClickDispatcher, and nothing in this class toggles the checkbox on
        // click.
        val clicker = ClickDispatcher(this)
        setOnClickListener(clicker)
    }

    /**
     * Set the checked state of the underlying checkbox
     */
    fun setChecked(checked: Boolean) {
        // Unlike BCMAllowPriorityCallersView, this sets only the checkbox and does not enable or
        // disable any other view.
        checkBox.setChecked(checked)
    }

    /**
     * Override this function to grey out the text and ignore clicks when
     * we're disabled
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The checkbox follows the row's enabled state. The title switches to the disabled style
        // so the row reads as greyed out.
        checkBox.isEnabled = enabled
        titleView.setTextAppearance(if (enabled) R.style.CP_RowText_Large
                                    else         R.style.CP_RowText_Large_Disabled)
    }

    // --- Logging stuff ---

    companion object {
        val logger = AppLog2(EasyCallManagerForwardNoAnswerView::class.java)
    }
}
