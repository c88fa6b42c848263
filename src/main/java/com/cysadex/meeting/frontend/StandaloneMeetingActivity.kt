/*
 * Hosts the meetings list as a standalone screen: onCreate styles the toolbar, places a
 * MeetingsFragment that receives the launching intent's extras, and may forward straight on to
 * SettingsActivity. When the base class connects its service, onServiceConnected hands the binder
 * to the MainTabHelper created in onCreate, so onCreate must have run first.
 */
package com.cysadex.meeting.frontend

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import androidx.fragment.app.Fragment
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.global.frontend.MainTab
import com.cysadex.settings.frontend.SettingsActivity
import max.ServiceBoundActivity
import max.DarkModeController
import max.MainTabHelper
import max.RemoteServiceInterface2
import max.MeetingsFragment
import max.TypefaceHelper

class StandaloneMeetingActivity : ServiceBoundActivity() {
    private lateinit var helper: MainTabHelper

    /**
     * Runs when the activity is initially created
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        // Branding is checked before super.onCreate and before any layout is set.
        DarkModeController.INSTANCE.checkBranding(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.standalone_meeting)

        setSupportActionBar(findViewById<MaxToolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayShowTitleEnabled(true)
        supportActionBar!!.setLogo(R.drawable.in_app_logo)
        supportActionBar!!.setDisplayShowCustomEnabled(true)
        findViewById<MaxToolbar>(R.id.toolbar).setTitle(R.string.label_application)
        findViewById<MaxToolbar>(R.id.toolbar).setNavigationIcon(null)

        // The 11 dp title margin and the 16 dp padding apply only to the left edge, converted to
        // pixels for this device.
        val toolbarMarginDpHorizontal = 11
        findViewById<MaxToolbar>(R.id.toolbar).setTitleMargin(
            TypefaceHelper.dpToPx(toolbarMarginDpHorizontal, this), 0, 0, 0
        )
        findViewById<MaxToolbar>(R.id.toolbar).setPadding(TypefaceHelper.dpToPx(16, this), 0, 0, 0)

        helper = MainTabHelper(this)

        val fragment: Fragment = MeetingsFragment().apply {
            arguments = intent.extras
        }

        supportFragmentManager.beginTransaction().apply {
            add(R.id.fragmentHolder, fragment)
        }.commit()

        // This runs only on a fresh start, so recreating the activity, for example after a
        // rotation, does not open Settings again. Either extra equal to SETTINGS triggers the
        // forward, and all extras are passed on.
        if (savedInstanceState == null) {
            if (MainTab.SETTINGS == intent.getSerializableExtra("TabId") || MainTab.SETTINGS == intent.getSerializableExtra("TabIdToFocus")) {
                val settingsIntent = Intent(this, SettingsActivity::class.java)
                settingsIntent.putExtras(intent)
                startActivity(settingsIntent)
            }
        }
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        super.onServiceConnected(name, service)
        // service!! throws on a null binder. The account service passed is null when the binder is
        // not a RemoteServiceInterface2.
        helper.onServiceBound(service!!, (service as? RemoteServiceInterface2)?.accountService)
    }
}
