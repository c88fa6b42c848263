/*
 * Hosts SettingsFragment as the whole content of an activity and hides the settings menu item.
 */
package com.cysadex.settings.frontend

import android.os.Bundle
import android.view.Menu
import com.cysadex.cp.New_Horizon_Communications_1216.R
import max.BaseActivity
import max.DarkModeController

/**
 * Activity that shows the SettingsFragment on its own.
 */
class StandaloneSettingsActivity : BaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    DarkModeController.INSTANCE.checkBranding(this)
    super.onCreate(savedInstanceState)
    // On recreation the fragment manager restores the existing fragment, so adding another would
    // stack a duplicate.
    if (savedInstanceState != null) return

    val settings = SettingsFragment()
    settings.arguments = intent.extras

    val transaction = supportFragmentManager.beginTransaction()
    transaction.replace(android.R.id.content, settings, null)
    transaction.commit()
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    super.onCreateOptionsMenu(menu)
    // Drops the settings entry, since this activity already shows settings.
    menu.removeItem(R.id.menu_settings)
    return true
  }
}
