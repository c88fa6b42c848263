package com.cysadex.settings.frontend

import android.content.Context
import android.util.AttributeSet
import com.cysadex.cp.New_Horizon_Communications_1216.R

/**
 * Use TitleOnlySettingsView for a settings item that uses the title-only layout.
 */
class TitleOnlySettingsView(context: Context, attrs: AttributeSet) : SettingsView(context, attrs) {
  /**
   * This is read during SettingsView's init, so the getter must not depend on this class's own
   * fields.
   */
  override val layoutResource: Int
    get() = R.layout.title_only_settings_view
}
