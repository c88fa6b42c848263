/*
 * Runs the choice between cellular and VoIP calling, both during first-time setup and from
 * settings. The activity first hosts the business-SIM picker fragment. When an identity is picked,
 * it swaps in the cellular education fragment on the back stack. Completing education (onDismiss)
 * and cancelling (onCancelled) both end in applyNativeVoiceSetting, with true and false
 * respectively. That method writes the preferences and the settings store, restarts the SIP stack
 * through AppService only when the mode actually changes, and then finishes or hands off to the
 * next screen. Contacts permission requests go through permissionManager, and a grant leads on to
 * onDismiss.
 */
package com.cysadex.login.frontend

import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf

import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.AppService
import com.cysadex.tutorial.frontend.MobileNumberEntryActivity

import max.AnalyticsTracker
import max.AppLog2
import max.BaseActivity
import max.CellularEducationFragment
import max.ChooseCallingModeViewModel
import max.ConfigureBusinessSimFragment
import max.CosSettings
import max.DarkModeController
import max.NativeTelephony
import max.Permission
import max.PermissionRequester
import max.PermissionRequestCallback
import max.PreferenceStore2
import max.MessageLogger3
import max.clearActiveAdditionalIdentity

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

class ChooseCallingModeActivity : BaseActivity(),
        ConfigureBusinessSimFragment.BusinessSimListener,
        CellularEducationFragment.EducationCallbacks,
        CellularEducationFragment.EducationDismissListener,
        PermissionRequestCallback {

    companion object {
        private val LOG = AppLog2(ChooseCallingModeActivity::class.java)
    }

    /**
     * Set only in onIdentitySelected; onDismiss dereferences it with !!, so onDismiss must come
     * after an identity has been picked or it throws a NullPointerException.
     */
    private var mobileNumber: String? = null
    /**
     * Read from the launching intent. It decides whether the picker shows a back button, whether
     * MobileNumberEntryActivity gets IsAppInitialization, and whether the startup router runs.
     */
    private var launchedFromSettings = false
    private var multiPersona = false

    val settingsViewModel: ChooseCallingModeViewModel by viewModel()
    /**
     * Koin builds the requester with this activity passed as both parameters.
     */
    private val permissionManager: PermissionRequester = get { parametersOf(this, this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called ahead of super.onCreate so it runs before the base class's own creation work.
        DarkModeController.INSTANCE.checkBranding(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_configure_business_sim)

        launchedFromSettings = intent.getBooleanExtra("LaunchedFromSettings", false)

        supportFragmentManager
            .beginTransaction()
            .add(
                R.id.configureCellularCallingWrapper,
                ConfigureBusinessSimFragment.newInstance(
                    shouldShowBackButton = launchedFromSettings,
                    businessSimListener = this@ChooseCallingModeActivity
                )
            )
            .commit()
    }

    /**
     * Stores the picked number and persona flag for onDismiss. The education fragment is added to
     * the back stack, so Back returns to the picker.
     */
    override fun onIdentitySelected(simNumber: String, multiPersona: Boolean) {
        this.mobileNumber = simNumber
        this.multiPersona = multiPersona

        // Transition to mobility education.
        supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.configureCellularCallingWrapper,
                    CellularEducationFragment().apply {
                        arguments = bundleOf(Pair("IS_MULTI_PERSONA", multiPersona))
                        callbacks = this@ChooseCallingModeActivity
                        dismissListener = this@ChooseCallingModeActivity
                    }
                )
                .addToBackStack(null)
                .commit()
    }

    override fun onCancelled() {
        // No calling mode selected: keep VoIP calling.
        applyNativeVoiceSetting(false)
    }

    override fun isContactsHidden(): Boolean {
        return permissionManager.hasContactsPermission()
    }

    /**
     * Starts a contacts permission request; the system result is forwarded to permissionManager
     * from onRequestPermissionsResult.
     */
    override fun onSkipped() {
        permissionManager.startPermissionRequest(this, Permission.CONTACTS)
    }

    /**
     * Only a grant moves on; a denial leaves the education screen showing.
     */
    override fun onPermissionsRequested(value: Boolean) {
        if (value) {
            LOG.info("Contacts permission has been granted, go to next activity")
            val viewModel = settingsViewModel
            viewModel.contactSettingsRepository.populateNativeContacts()
            // Broadcast asking for contacts to be synced into the native database once they have
            // been populated.
            viewModel.context.sendBroadcast(Intent("com.cysadex.cp.New_Horizon_Communications_1216.SyncContactsToNativeDb"))
            onDismiss()
        }
    }

    override fun onDismiss() {
        // Records whether contacts permission was held at the moment education completed.
        get<AnalyticsTracker>().trackEvent("Mobility Education Completed", "Shared Contacts", permissionManager.hasContactsPermission())
        val viewModel = settingsViewModel
        val number = mobileNumber!!
        if (multiPersona) {
            viewModel.additionalIdentitiesRepository.setActiveAdditionalIdentity(number)
        }

        PreferenceStore2.putString("mobilenumber", number, true)
        // True when fewer than two identities exist, e.g. one identity gives true and two give
        // false.
        PreferenceStore2.putBoolean("autodetectedBusinessSim", viewModel.identities.size < 2)

        // Always switch off overlay permissions dialog
        PreferenceStore2.putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.OverlayPermDisp", false)

        applyNativeVoiceSetting(true)
    }

    /**
     * Called with true from onDismiss and false from onCancelled; every path ends by finishing
     * this activity.
     */
    private fun applyNativeVoiceSetting(enabled: Boolean) {
        if (enabled) {
            PreferenceStore2.putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.CellEntryDisplayed", true)
        } else {
            settingsViewModel.additionalIdentitiesRepository.identityStore.clearActiveAdditionalIdentity()
        }

        // Switching from cellular back to VoIP clears the stored mobile number.
        if (settingsViewModel.hasCallingMode() && !enabled) {
            PreferenceStore2.putString("mobilenumber", "", true)
        }

        PreferenceStore2.putBoolean(".ConfiguredBusinessSim", true)

        val viewModel = settingsViewModel
        // Read before settingsStore.update so it holds the previous value, e.g. stored false and
        // enabled true means a mode change and a SIP restart.
        val oldEnabled = viewModel.hasCallingMode()

        val values = ContentValues(1)
        values.put("native_voice_enabled", enabled)
        viewModel.settingsStore.update(values)
        if (enabled != oldEnabled) {
            if (enabled) {
                ChooseCallingModeViewModel.logger.info("Enable NativeVoice so stop the SIP stack - we don't want to receive VoIP calls when doing Cellular Calling")
            } else {
                ChooseCallingModeViewModel.logger.info("Disable NativeVoice so start the SIP stack")
            }
            // Restart the SIP stack with the new setting
            viewModel.context.startService(Intent(viewModel.context, AppService::class.java)
                    .setAction("com.cysadex.cp.New_Horizon_Communications_1216.call.UNREGISTER"))
            viewModel.context.startService(Intent(viewModel.context, AppService::class.java)
                    .setAction("com.cysadex.cp.New_Horizon_Communications_1216.call.REGISTER"))
        } else {
            MessageLogger3.log("Native voice still ", if (enabled) "en" else "dis", "abled, so keep SIP stack", ChooseCallingModeViewModel.logger)
        }

        // Turning native voice off with push-to-cell allowed and telephony present goes to mobile
        // number entry instead; the return skips the startup router.
        if (!enabled && settingsViewModel.get<CosSettings>().isPushToCellAllowed() && settingsViewModel.get<NativeTelephony>().hasTelephony()) {
            val intent = Intent(this, MobileNumberEntryActivity::class.java)
            if (!launchedFromSettings) {
                intent.putExtra("IsAppInitialization", true)
            }
            startActivity(intent)
            finish()
            return
        }

        // Not launched from settings: continue the startup flow
        if (!launchedFromSettings) {
            // During setup, hands control to the next startup destination before this activity
            // finishes.
            get<StartupRouter>().launchDestination(this, StartupRouter.StartupDestination.BUSINESS_SIM)
        }
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionManager.onPermissionResult()
    }
}
