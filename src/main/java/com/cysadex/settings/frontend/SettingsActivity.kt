package com.cysadex.settings.frontend

import android.content.Intent
import android.os.Bundle
import max.AppLog2
import max.LogHelper
import max.PermissionRequester
import max.PermissionsPrompter
import max.ServiceBoundActivity
import org.koin.android.ext.android.get

class SettingsActivity : ServiceBoundActivity() {
    var settingsFragment: SettingsFragment? = null

    override fun onBackPressed() {
        LOG.logUserAction("Clicked 'Back'")
        // Closes an inner settings page first, and leaves the activity only when the fragment back
        // stack is empty.
        if (!supportFragmentManager.popBackStackImmediate()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the fragment itself, so settingsFragment
        // is looked up from the fragment manager instead.
        if (savedInstanceState == null) {
            settingsFragment = SettingsFragment()
            settingsFragment!!.arguments = intent.extras
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, settingsFragment!!)
                .commit()
        } else {
            settingsFragment = supportFragmentManager.findFragmentById(android.R.id.content) as? SettingsFragment
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (settingsFragment != null) {
            settingsFragment!!.handleChangePasswordExtra(intent)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        LogHelper.logConcatenated("Permissions ", PermissionRequester.formatResults(permissions, grantResults), LOG)
        // The settings page's prompt asks its groups one at a time: the answer moves it to the next
        get<PermissionsPrompter>().requester?.onPermissionResult()
    }

    companion object {
        private val LOG = AppLog2(SettingsActivity::class.java)
    }
}
