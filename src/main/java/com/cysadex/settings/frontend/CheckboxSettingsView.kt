package com.cysadex.settings.frontend

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import com.cysadex.cp.New_Horizon_Communications_1216.R
import max.AppLog2

/**
 * A SettingsView with a checkbox.
 */
class CheckboxSettingsView(context: Context, attrs: AttributeSet) : SettingsView(context, attrs) {

    enum class CheckState { CLEAR, CHECKED, GONE; }

    companion object {
        const val DEFAULT_STATE_INDEX = 0
        private val LOG = AppLog2(CheckboxSettingsView::class.java)
    }

    /**
     * Setting either value makes the checkbox visible, because false maps to CLEAR rather than
     * GONE.
     */
    var isChecked: Boolean
        get() = findViewById<CheckBox>(R.id.checkbox).isChecked
        set(checked) = setCheckBox(if (checked) CheckState.CHECKED else CheckState.CLEAR)

    init {
        setupInitialCheckedState(attrs)
        // Passing null still installs the toggling wrapper, so tapping anywhere on the row flips
        // the checkbox.
        setOnClickListener(null)
    }

    private fun setCheckBox(checkState: CheckState) {
        if (checkState == CheckState.GONE) {
            findViewById<CheckBox>(R.id.checkbox).visibility = View.GONE
            return
        }
        findViewById<CheckBox>(R.id.checkbox).visibility = View.VISIBLE
        findViewById<CheckBox>(R.id.checkbox).isChecked = (checkState == CheckState.CHECKED)
    }

    private fun setupInitialCheckedState(set: AttributeSet) {
        val a = this.context.obtainStyledAttributes(set, R.styleable.CheckboxSettingsView)
        val values = CheckState.values()
        // The attribute is used as an index into values(), so its integers must follow the enum
        // order CLEAR, CHECKED, GONE. It defaults to GONE when unset.
        setCheckBox(values[a.getInt(R.styleable.CheckboxSettingsView_checkState, CheckState.GONE.ordinal)])
        a.recycle()
    }

    /**
     * Has no effect.
     */
    fun setAutoChecking(enabled: Boolean) {
    }

    override val layoutResource: Int
        get() = R.layout.checkbox_settings_view

    fun setCheckboxClickListener(listener: View.OnClickListener) {
        findViewById<CheckBox>(R.id.checkbox).setOnClickListener(listener)
    }

    /**
     * Adds an OnClickListener to the whole SettingsView.
     *
     * @param listener The OnClickListener to add.
     *
     * This method wraps the given onClick listener in one which will toggle the CheckBox before
     * calling the given listener.  The resulting listener is what is actually added as the
     * OnClickListener to the SettingsView.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        val myListener = View.OnClickListener { v ->
            findViewById<CheckBox>(R.id.checkbox).isChecked = !findViewById<CheckBox>(R.id.checkbox).isChecked
            if (listener != null) {
                listener.onClick(v)
            }
        }
        super.setOnClickListener(myListener)
    }
}
