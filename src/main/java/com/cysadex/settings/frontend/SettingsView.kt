/*
 * Builds one settings row by inflating a layout template, moving its children into this
 * RelativeLayout and finding the title, value and icon views by id. Styled XML attributes then set
 * the starting title, value, icon, tint and enabled state, and each view stays hidden until it is
 * given content. Subclasses change the row by overriding layoutResource or applyEnabledState.
 */
package com.cysadex.settings.frontend

import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import com.cysadex.cp.New_Horizon_Communications_1216.R
import max.AppLog2

/**
 * Use SettingsView for a view that represents a single settings item, with a title, a value and
 * an optional icon.
 *
 * Override [layoutResource] to supply a different inflate-able XML layout.
 */
@Suppress("MemberVisibilityCanBePrivate")
open class SettingsView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
  /**
   * This is read from the base init block before subclass fields exist, so overrides should return
   * a constant, as the ones shown do.
   */
  open val layoutResource: Int
    get() = R.layout.settings_view

  private var hint: String = ""

  var value: String? = ""
    set(value) {
      field = value
      // Null or empty falls back to the hint, e.g. value "" with hint "None" shows "None".
      valueView?.text = if (value.isNullOrEmpty()) hint else value
      valueView?.visibility = View.VISIBLE
    }

  var nameView: TextView? = null
  var valueView: TextView? = null
  private var iconView: ImageView? = null

  var name: String?
    get() = nameView?.text.toString()
    set(name) {
      nameView?.text = name

      // Show the title's view
      nameView?.visibility = View.VISIBLE
    }

  var icon: Drawable?
    get() = iconView?.drawable
    set(icon) { iconView?.setImageDrawable(icon) }

  init {
    // In the layout editor nothing is inflated and the view references stay null.
    if (!this.isInEditMode) {
      // Inflate the layout template, then move its children into this view
      val bareboneSettingsView = View.inflate(context, layoutResource, null)

      // Subclasses may supply other layout templates through layoutResource
      val group = (bareboneSettingsView as? ViewGroup)!!
      // Index 0 is taken each time because removal shifts the rest down. Detaching the child first
      // lets addView accept it, since a view may have only one parent.
      while (group.childCount != 0) {
        val child = group.getChildAt(0)
        group.removeViewAt(0)
        addView(child)
      }

      // We keep a reference to the three subviews
      nameView = findViewById(us.zoom.androidlib.R.id.title)
      valueView = findViewById(R.id.value)
      iconView = findViewById(us.zoom.androidlib.R.id.icon)

      // Start with the views all hidden
      nameView?.visibility = View.GONE
      valueView?.visibility = View.GONE
      iconView?.visibility = View.GONE

      // Tag the value view
      valueView?.tag = "SETTINGS_VALUE"

      val array = context.obtainStyledAttributes(attrs, R.styleable.SettingsView)

      // Attribute indexes within R.styleable.SettingsView
      val name = array.getString(4)
      val value = array.getString(5)
      // Both flags default to true, giving a clickable row in primary colours.
      val widen = array.getBoolean(1, true)
      val enabled = array.getBoolean(0, true)
      val drawable = array.getDrawable(3)
      val tintColor = array.getColor(2, ContextCompat.getColor(context,
        R.color.PRIMARY_COLOR))

      // Only supplied attributes are applied, so an absent title or value keeps its view hidden.
      name?.let { this.name = it }
      value?.let { this.value = it }
      if (iconView != null) {
        icon = drawable
        setIconVisible(drawable != null)
        icon?.setTint(tintColor)
      }
      applyEnabledState(enabled, widen)

      array.recycle()
    }
  }

  /**
   * The hint is only stored; the shown text changes at the next value assignment.
   */
  fun setHint(hint: String) {
    this.hint = hint
  }

  fun setIconVisible(isIconVisible: Boolean) {
    iconView?.visibility = if (isIconVisible) View.VISIBLE else View.GONE
  }

  fun setItalic(italic: Boolean) {
    // Keeps the current font family and changes only the style.
    valueView?.let { it.setTypeface(it.typeface, if (italic) Typeface.ITALIC else Typeface.NORMAL) }
  }

  /**
   * widen alone sets focus and clicks, while primary colours need both flags, e.g. enabled=false
   * with widen=true is clickable yet uses disabled colours.
   */
  open fun applyEnabledState(enabled: Boolean, widen: Boolean) {
    isFocusable = widen
    isClickable = widen

    if (enabled) {
      if (widen) {
        setTitleColour(R.color.TEXT_COLOR_PRIMARY)
        setValueColour(R.color.TEXT_COLOR_SECONDARY)
      } else {
        setTitleColour(R.color.TEXT_COLOR_DISABLED)
        setValueColour(R.color.TEXT_COLOR_DISABLED)
      }
    } else {
      setTitleColour(R.color.TEXT_COLOR_DISABLED)
      setValueColour(R.color.TEXT_COLOR_DISABLED)
    }
  }

  private fun setTitleColour(@ColorRes colour: Int) {
    nameView?.setTextColor(ContextCompat.getColor(context, colour))
  }

  private fun setValueColour(@ColorRes colour: Int) {
    valueView?.setTextColor(ContextCompat.getColor(context, colour))
  }

  companion object {
    private val LOG = AppLog2(SettingsView::class.java)
  }
}
