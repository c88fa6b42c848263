/*
 * Shows a screen asking for location permission before emergency calling and records in
 * EmergencyCallingRepository whether the screen is on display and whether it has been shown.
 * Permission results go to LocationPermissionManager, which can report back through
 * onLocationPermissionResult. A grant triggers an emergency location check and proceed(). A
 * location mode change or a return from the location settings launcher also calls proceed().
 * proceed() updates the flags, routes through StartupRouter only when the activity was started
 * with IsAppInitialization true, and then finishes. locationPermissionsHelper is set only in
 * onCreate, so callbacks that use it depend on onCreate having run first.
 */
package com.cysadex.emergencycalling.frontend

import android.os.Bundle
import com.google.android.material.button.MaterialButton
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.login.frontend.StartupRouter
import max.AppLog2
import max.BaseActivity
import com.cysadex.settings.frontend.CallSettings
import max.EmergencyCallingRepository
import max.ClickDispatcher
import max.LocationPermissionCallback
import max.LocationPermissionManager
import max.LookupReason
import max.Permission
import max.PermissionRequester
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class EmergencyCallingActivity : BaseActivity(), LocationPermissionCallback {
    companion object {
        val log = AppLog2(EmergencyCallingActivity::class.java)
    }

    private val settings: EmergencyCallingRepository by inject()

    /**
     * Resolved from Koin when the activity object is constructed, before onCreate, with the
     * activity passed twice as parameters.
     */
    private val permissionManager : PermissionRequester = get<PermissionRequester> {
        parametersOf(
                this, this)
    }
    /**
     * Assigned in onCreate; onRequestPermissionsResult reads it, and any earlier access would
     * throw UninitializedPropertyAccessException.
     */
    lateinit var locationPermissionsHelper: LocationPermissionManager
    /**
     * Decides in proceed() whether StartupRouter is asked for the next screen before this one
     * closes.
     */
    var appInitialization: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_emergency_calling)

        // Mark this screen as currently displayed.
        settings.putBoolean("emergency_call_screen_currently_displayed", true)

        // The manager is given the same PermissionRequester instance that this activity uses.
        locationPermissionsHelper = get<LocationPermissionManager> { parametersOf(this, permissionManager) }
        // Observe any changes in the location mode settings
        locationPermissionsHelper.onLocationModeChanged = {
            proceed()
        }
        // Register the location settings launcher
        locationPermissionsHelper.registerLocationSettingsLauncher {
            proceed()
        }
        // The safe call skips the listener if the layout has no such button.
        findViewById<MaterialButton>(R.id.requestPermissionButton)?.setOnClickListener(ClickDispatcher(this))

        // Defaults to false when the launching intent lacks the extra, so proceed() then just
        // finishes.
        appInitialization = intent.getBooleanExtra("IsAppInitialization", false)
    }

    override fun onResume() {
        super.onResume()
        // Recomputed on every resume, so returning from the system permission screen with access
        // granted relabels the button as continue.
        findViewById<MaterialButton>(R.id.requestPermissionButton)?.text =
                when(permissionManager.hasLocationPermission()) {
                    true -> getString(R.string.emergency_calling_page_continue_button)
                    false -> getString(R.string.emergency_calling_page_request_permission_button)
                }
        // Run on each resume, passing only the location permission.
        permissionManager.updatePermissionPreferences(arrayOf(Permission.LOCATION))
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        log.d("Permissions ", PermissionRequester.formatResults(permissions, grantResults))
        // Only grantResults reach the manager; requestCode and permissions are used just for the
        // log line.
        locationPermissionsHelper.onPermissionsResult(grantResults)
    }

    /**
     * A denial does nothing here, so the screen stays up for another attempt.
     */
    override fun onLocationPermissionResult(granted: Boolean) {
        if (granted) {
            settings.checkEmergencyLocation(LookupReason.LOCATION_PERMISSION_HAS_BEEN_GRANTED)
            proceed()
        }
    }

    override fun onBackPressed() {
        log.logUserAction("Clicked 'Back'")
        // finishAffinity closes this activity and those below it in the task, so back leaves the
        // flow rather than returning to an earlier screen.
        finishAffinity()
    }

    /**
     * Reachable from three callbacks; each call rewrites both flags before routing, so the stored
     * state is updated even when no routing happens.
     */
    private fun proceed()
    {
        // Record that this screen has been shown
        settings.putBoolean("emergency_call_screen_already_shown", true)

        // Record that this screen is no longer displayed
        settings.putBoolean("emergency_call_screen_currently_displayed", false)

        // During app initialization, hand over to the startup router
        if(appInitialization)
            // Launched before finish(), so the next destination is already requested when this
            // activity closes.
            get<StartupRouter>().launchDestination(this, StartupRouter.StartupDestination.EMERGENCY_CALLING)

        finish()
    }
}
