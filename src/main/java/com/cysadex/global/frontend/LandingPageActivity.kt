/*
 * Offers three actions: log in, join a meeting, or return to a meeting that is already running.
 * The activity binds to AppService without starting it. Once the binder arrives,
 * updateButtonVisibility shows either the join button or the return button, based on
 * meetingControl.isActive. It runs again on every resume and on every meeting-state broadcast. A
 * click stores the view id in clickedId and dispatches through handleButtonClick. Login first
 * needs the startup permissions; when they are granted, the same stored id is dispatched again.
 * onDestroy undoes the receiver registration and the binding made in onCreate.
 */
package com.cysadex.global.frontend

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.AppService
import com.cysadex.login.frontend.LoginFlowActivity
import com.cysadex.meeting.frontend.JoinMeetingActivity
import max.ActionReceiver
import max.AppLog2
import max.StartupPermissionsCallback
import max.LogHelper
import max.PermissionRequester
import max.RemoteServiceInterface2 as ServiceManager
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

/**
 * Landing page offering to log in, join a meeting or return to an ongoing one.
 */
class LandingPageActivity : LoginFlowActivity(LoginFlowActivity.StartupStage.LANDING_PAGE),
        ServiceConnection, View.OnClickListener, StartupPermissionsCallback
{
    // Resolved through Koin with this activity passed as both parameters.
    // onRequestPermissionsResult forwards every permission result to it.
    private val permissionManager: PermissionRequester = this.get { parametersOf(this, this) }

    private lateinit var loginButton: MaterialButton
    private lateinit var joinButton: MaterialButton
    private lateinit var returnButton: MaterialButton
    // Null until onServiceConnected and again after onServiceDisconnected. While it is null,
    // updateButtonVisibility changes nothing, so the buttons keep their layout defaults.
    private var serviceBinder: ServiceManager? = null
    // Remembers the last clicked button so handleButtonClick can run again after permissions are
    // granted. The initial 0 matches no branch, so a replay before any click does nothing.
    private var clickedId: Int = 0

    companion object
    {
        private val log = AppLog2(LandingPageActivity::class.java)
    }

    // Refreshes the join/return buttons whenever the meeting state changes. It is registered in
    // onCreate and unregistered in onDestroy, so it lives exactly as long as the activity.
    private val meetingStateReceiver = object : ActionReceiver("com.cysadex.cp.New_Horizon_Communications_1216.meeting.MEETING_STATE_CHANGE")
    {
        override fun onReceive(context: Context, intent: Intent)
        {
            updateButtonVisibility()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // Bind to the service (creating it if needed) but don't start it.
        applicationContext.bindService(Intent(this, AppService::class.java), this, BIND_AUTO_CREATE)
        meetingStateReceiver.register(this)

        setContentView(R.layout.landing_page)
        loginButton = findViewById(R.id.loginButton)
        joinButton = findViewById(R.id.join_meeting_button)
        returnButton = findViewById(R.id.return_to_meeting_button)

        //CDAP override to display service provider logo on landing page screen
        val serviceProviderLogo: ImageView = findViewById(R.id.serviceProviderLogo)
        // A null result means branding supplies no image for this key, and the default drawable is
        // used instead.
        val serviceProviderLogoDrawable: Drawable? = getCdapManager().getBrandingImage("landing_page_icon")
        if (serviceProviderLogoDrawable != null) {
            log.info("Found landing_page_icon")
            serviceProviderLogo.setImageDrawable(serviceProviderLogoDrawable)
        } else {
            //use playstore icon as default
            log.info("No landing_page_icon, use playstore icon")
            serviceProviderLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.playstore))
        }

        // Return button background at 20% alpha
        returnButton.background.alpha = 0x33
        loginButton.setOnClickListener(this)
        joinButton.setOnClickListener(this)
        returnButton.setOnClickListener(this)
    }

    override fun onResume()
    {
        super.onResume()
        updateButtonVisibility()
    }

    private fun handleButtonClick()
    {
        when (clickedId) {
            R.id.loginButton -> {
                log.logUserAction("Clicked 'Login'")
                // Check whether we've got all the permissions we need and ask
                // the user for any that are missing
                if (hasPermissions(permissionManager)) {
                    // All permissions are already held, so the login flow continues at once
                    // through the inherited bindAppService.
                    bindAppService()
                } else {
                    // When the requester later reports that every permission is granted,
                    // onAllPermissionsGranted calls handleButtonClick again with the same
                    // clickedId and so reaches bindAppService.
                    requestPermissions(permissionManager)
                }
            }
            R.id.join_meeting_button -> {
                log.logUserAction("Clicked 'Join'")
                startActivity(Intent(this, JoinMeetingActivity::class.java))
            }
            R.id.return_to_meeting_button -> {
                log.logUserAction("Clicked 'Return to Meeting'")
                // Starts rather than binds AppService, delivering the return action as the start
                // intent.
                startService(
                    Intent(this, AppService::class.java)
                        .setAction("com.cysadex.cp.New_Horizon_Communications_1216.meeting.RETURN_TO_MEETING")
                )
            }
        }
    }

    private fun updateButtonVisibility()
    {
        // Does nothing without a binder. A null meetingControl fails the == true test and counts
        // as no active meeting, so join is shown and return is hidden.
        serviceBinder?.apply {
            if (meetingControl?.isActive == true) {
                joinButton.visibility = View.GONE
                returnButton.visibility = View.VISIBLE
            } else {
                joinButton.visibility = View.VISIBLE
                returnButton.visibility = View.GONE
            }
        }
    }

    override fun onClick(view: View)
    {
        clickedId = view.id
        handleButtonClick()
    }

    // Only isClickable changes; the visibility set by updateButtonVisibility is left as it is.
    override fun setButtonsClickable(enabled: Boolean)
    {
        log.info("Buttons now clickable: $enabled")
        log.info("Set buttons as clickable: $enabled")
        loginButton.isClickable = enabled
        joinButton.isClickable = enabled
        returnButton.isClickable = enabled
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?)
    {
        log.info("onServiceConnected: $name, $binder")
        // The safe cast yields null for a binder of any other type, which leaves the buttons
        // untouched.
        serviceBinder = binder as? ServiceManager
        updateButtonVisibility()
    }

    override fun onServiceDisconnected(name: ComponentName)
    {
        // The buttons keep their last visibility until the service connects again.
        serviceBinder = null
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    )
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        LogHelper.logConcatenated(
                "Permissions ",
                PermissionRequester.formatResults(permissions, grantResults),
                log
        )
        // Called after logging the results, so the requester can re-check what has now been
        // granted.
        permissionManager.onPermissionResult()
    }

    override fun onAllPermissionsGranted()
    {
        log.info("All permissions have been granted. Progressing to the next activity")
        handleButtonClick()
    }

    override fun onDestroy()
    {
        meetingStateReceiver.unregister(this)
        // Unbinds through applicationContext because the binding in onCreate was made on that same
        // context.
        applicationContext.unbindService(this)
        super.onDestroy()
    }
}
