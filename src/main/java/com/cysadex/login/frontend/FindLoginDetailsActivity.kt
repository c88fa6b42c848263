/*
 * Shows the screen that helps a user find their log-in details. Each of its four buttons gets its
 * own LoginDetailsClickListener, told apart by an integer code from 0 to 3. Permission results are
 * forwarded to permissionManager, and a grant reported through onPermissionsRequested opens
 * ScannerActivity.
 */
package com.cysadex.login.frontend

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.google.android.material.button.MaterialButton
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.qrscanner.frontend.ScannerActivity

import max.AppLog2
import max.EmailClientLauncher
import max.LoginDetailsClickListener
import max.PermissionRequester
import max.PermissionRequestCallback

import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

/**
 * Activity for showing the "Find your log-in details" screen.
 */
class FindLoginDetailsActivity : LoginFlowActivity(LoginFlowActivity.StartupStage.FIND_LOGIN_DETAILS), PermissionRequestCallback {
    
    companion object {
        @JvmField val LOG = AppLog2(FindLoginDetailsActivity::class.java)
    }

    /**
     * Assigned in onCreate; reading it any earlier throws UninitializedPropertyAccessException.
     */
    lateinit var loginDetailsHelper: EmailClientLauncher
    @JvmField val permissionManager: PermissionRequester = get { parametersOf(this, this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_login_details)

        loginDetailsHelper = EmailClientLauncher(this)
        // The listener's second argument selects the action for each button
        findViewById<ImageView>(R.id.backButton)
                .setOnClickListener(LoginDetailsClickListener(this, 0))
        findViewById<MaterialButton>(R.id.loginButton)
                .setOnClickListener(LoginDetailsClickListener(this, 1))

        findViewById<MaterialButton>(R.id.openMailButton)
                .setOnClickListener(LoginDetailsClickListener(this, 2))
        findViewById<MaterialButton>(R.id.scanQrButton)
                .setOnClickListener(LoginDetailsClickListener(this, 3))
    }

    override fun onBackPressed() {
        // Logs the user action before the default back handling closes the screen.
        LOG.logUserAction("Clicked 'Back'")
        super.onBackPressed()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionManager.onPermissionResult()
    }
    
    /**
     * A denial does nothing, leaving the user on this screen.
     */
    override fun onPermissionsRequested(value: Boolean) {
        if (value) {
            // start the scan qr activity
            startActivity(Intent(this, ScannerActivity::class.java))
        } 
    }
}
