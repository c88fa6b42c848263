/*
 * A SettingsView variant whose layout carries a SwitchCompat with id toggle. The checked state is
 * read and written on that switch directly and is seeded from an XML attribute. Clicks are wrapped
 * in a ContactClickListener.
 */
package com.cysadex.settings.frontend

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.cysadex.cp.New_Horizon_Communications_1216.R
import max.AppLog2
import max.ContactClickListener

class SwitchSettingsView(context: Context, attrs: AttributeSet) : SettingsView(context, attrs) {
  override val layoutResource: Int
    get() = R.layout.switch_settings_view

  /**
   * Initialize the checked state from the XML attributes.
   */
  init {
    // This runs after SettingsView's init has inflated the switch layout, so the toggle already
    // exists.
    setupInitialCheckedState(attrs)
  }

  var isChecked: Boolean
    get() = (findViewById<View>(R.id.toggle) as SwitchCompat).isChecked
    /**
     * JvmName avoids a JVM signature clash with setChecked(Boolean), which does the same.
     */
    @JvmName("setCheckedState") set(value) = setSwitch(value)

  fun setChecked(value: Boolean) {
    setSwitch(value)
  }

  private fun setSwitch(value: Boolean) {
    val switchView = findViewById<View>(R.id.toggle) as SwitchCompat
    switchView.isChecked = value
  }

  /**
   * Wraps the provided listener, which can be null, in a ContactClickListener.
   */
  override fun setOnClickListener(l: View.OnClickListener?) {
    super.setOnClickListener(ContactClickListener(this, l))
  }

  private fun setupInitialCheckedState(attrs: AttributeSet) {
    val array = context.obtainStyledAttributes(attrs, R.styleable.SwitchSettingsView)
    // Attribute index within R.styleable.SwitchSettingsView
    val isChecked = array.getBoolean(0, DEFAULT_CHECKED)
    setSwitch(isChecked)
    array.recycle()

    // Tag the value view
    valueView?.tag = "SWITCH_VALUE"
  }

  companion object {
    private val LOG = AppLog2(SwitchSettingsView::class.java)
    private const val DEFAULT_CHECKED = false
  }
}
