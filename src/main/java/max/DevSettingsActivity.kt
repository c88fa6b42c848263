/*
 * Shows the developer override preferences and reacts when they change. onCreate binds to
 * AppService and sets up the toolbar and list padding, but the preference tree is loaded only once
 * the service connects. onServiceConnected inflates the overrides XML and walks it with
 * registerPreferences, which attaches this activity as change listener and queues softphone
 * categories. It then removes the queued categories and the video preference when CosSettings
 * disallows them, and syncs both timer summaries. onPreferenceChange dispatches on the preference
 * key, then asks AppService for PPS config whenever VoIP is allowed.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package max

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.preference.Preference
import android.preference.PreferenceActivity
import android.preference.PreferenceCategory
import android.preference.PreferenceGroup
import android.text.TextUtils
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.Toast
import android.widget.Toolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.AppService
import com.cysadex.settings.frontend.SoftphoneAwarePreferenceCategory
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

/**
 * An activity to display the developer settings.
 *
 * Activities are the user-facing elements in Android. In this case, each one displays the list of
 * overridable preferences which are used for developer settings.
 */
class DevSettingsActivity : PreferenceActivity(),
    Preference.OnPreferenceChangeListener, ServiceConnection, KoinComponent {
    /**
     * Resolves DevOverridesHelper on first access from this component's Koin scope, or from the
     * root scope when it has none; the same scope-or-root lookup is repeated inline wherever
     * CosSettings or ImRosterRepository is needed.
     */
    private val scopeLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(DevOverridesHelper::class, null, null) as DevOverridesHelper
    }

    /**
     * Filled by registerPreferences during the walk and removed from the screen afterwards in
     * onServiceConnected, so the children being iterated by index do not shift mid-walk.
     */
    private val categories: MutableList<PreferenceCategory> = mutableListOf()

    companion object {
        private val log = AppLog2(DevSettingsActivity::class.java)

        val INTEGER_OPTIONS = listOf(1, 2)

    }

    /**
     * Update the cos refresh category, showing the larger of the given period and the
     * default period.
     */
    private fun updateCosRefreshTimer(enabled: Boolean, seconds: Int) {
        // With 600 as the floor, enabled with 300 seconds shows 600, while 1200 shows 1200.
        updateTimerPreference(enabled, seconds, 600,
            "cos refresh category", "cos refresh period seconds")
    }

    /**
     * Update the sim check timer category, showing the larger of the given period and the
     * default period.
     */
    private fun updateSimCheckTimer(enabled: Boolean, seconds: Int) {
        // With 900 as the floor, a period of 0 from invalid input is shown as 900.
        updateTimerPreference(enabled, seconds, 900,
            "sim check timer category","sim check refresh period seconds")
    }

    /**
     * If either the category or the keyed preference is missing, nothing changes. Enabled shows
     * max(seconds, defaultPeriod) and leaves the preference editable; disabled shows the fixed
     * text 86400 and greys the preference out.
     */
    private fun updateTimerPreference(enabled: Boolean, seconds: Int, defaultPeriod: Int,
                                      categoryString: String, preferenceKey: String) {
        val timerCategory: PreferenceCategory? = findPreference(categoryString) as? PreferenceCategory
        val timerPreference = timerCategory?.findPreference(preferenceKey)
        timerPreference?.let {
            if (enabled) {
                it.summary = max(seconds, defaultPeriod).toString()
                it.isEnabled = true
            } else {
                it.summary = "86400"
                it.isEnabled = false
                it.setShouldDisableView(true)
            }
        }
    }

    /**
     * Registers any preferences so that they generate callbacks on changes, and collects
     * softphone categories for removal when VoIP is not allowed
     */
    private fun registerPreferences(p: Preference) {
        // Only keyed preferences get the listener, so unkeyed groups never reach
        // onPreferenceChange.
        if (p.hasKey()) {
            p.onPreferenceChangeListener = this
        }
        // A softphone-aware category is queued for removal only while CosSettings reports VoIP as
        // disallowed.
        val component: KoinComponent = this
        // CosSettings is resolved again for every preference visited.
        if (p is SoftphoneAwarePreferenceCategory && !((if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
                .get(CosSettings::class, null, null) as CosSettings).isVoipAllowed) {
            // VoIP is not allowed, so this category is removed later
            categories.add((p as? PreferenceCategory)!!)
        }
        // Groups, including the root PreferenceScreen, are walked depth-first, so keyed
        // preferences and categories at any depth are reached.
        if (p is PreferenceGroup) {
            val count = p.preferenceCount
            // Recursively call registerPreferences on this Group's children
            for (child in 0 until count) {
                registerPreferences(p.getPreference(child))
            }
        }
    }

    /**
     * Logs the action before the default handling finishes the activity.
     */
    override fun onBackPressed() {
        log.logUserAction("Clicked 'Back'")
        super.onBackPressed()
    }

    /**
     * No preferences are added here, so the list stays empty until onServiceConnected runs after
     * the bind succeeds.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // Bind to the AppService
        val intent = Intent(this, AppService::class.java)
        // BIND_AUTO_CREATE creates the service if needed; onDestroy releases this binding.
        bindService(intent, this, Context.BIND_AUTO_CREATE)

        // Create a custom toolbar with a home button.
        layoutInflater.inflate(R.layout.developer_settings_toolbar,
            findViewById<ViewGroup>(android.R.id.content))
        // Found only because the toolbar layout was just inflated into the content root;
        // navigation clicks go to ClickDispatcher with this activity.
        val toolbar = findViewById<Toolbar>(R.id.developer_settings_toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener(ClickDispatcher(this))
        setActionBar(toolbar)

        // Converts 2 dp to pixels for the current density, e.g. 4 px at a density of 2, truncated
        // to an int.
        val horizontalPadding = android.util.TypedValue.applyDimension(
            android.util.TypedValue.COMPLEX_UNIT_DIP, 2F, resources.displayMetrics).toInt()

        val verticalPadding = android.util.TypedValue.applyDimension(
            android.util.TypedValue.COMPLEX_UNIT_DIP, 2F, resources.displayMetrics).toInt()

        // The top padding comes from a dimension resource instead of the 2 dp used on the other
        // sides.
        val topPadding = resources.getDimension(R.dimen.activity_vertical_margin).toInt()

        // Set the padding of the preference list.
        listView.setPadding(horizontalPadding, topPadding, horizontalPadding, verticalPadding)

        log.info("Accessed Dev Settings activity")

        title = "Dev Settings"
    }

    override fun onDestroy() {
        // Pairs with the bindService call in onCreate.
        unbindService(this)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Add home button processing
        if (item.itemId == android.R.id.home) {
            log.logUserAction("Home selected")

            // Closing the activity is how the home button navigates back.
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Preference callback for handling changes to main developer settings preferences
     */
    @Suppress("LongMethod")
    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        val component: KoinComponent = this
        val prefKey: String? = preference.key
        // Unmatched keys skip every branch but still reach the PPS request and the true return
        // below.
        when (prefKey) {
            FeatureFlag.DELIBERATE_CRASH.keyName -> {
                log.logUserAction("Trigger a deliberate crash")
                // The exception leaves the listener, so the change is never stored.
                throw RuntimeException("This is a deliberate crash for testing")
            }
            FeatureFlag.COS_OVERRIDES_ENABLED.keyName -> {
                log.logUserAction("Changed CoS overrides enabled to $newValue")
                // Update the refresh period timer to be disabled if necessary
                val overridesEnabled = (newValue as? Boolean) ?: false
                // The stored period is used because newValue here is the boolean toggle.
                val period = FeatureFlag.COS_REFRESH_PERIOD_SECONDS.intValue
                updateCosRefreshTimer(overridesEnabled, period)
            }
            FeatureFlag.COS_REFRESH_PERIOD_SECONDS.keyName -> {
                log.logUserAction("Changed CoS refresh period to $newValue seconds")
                // Now change the period
                val overridesEnabled = FeatureFlag.COS_OVERRIDES_ENABLED.booleanValue
                // A non-String, empty or non-digit value gives 0; e.g. "45" yields 45 but shows
                // 600, and "abc" also shows 600.
                val value = newValue as? String
                val period = if(!value.isNullOrEmpty() && TextUtils.isDigitsOnly(value)) {
                    value.toInt()
                } else {
                    0 // invalid input, so the default period is shown
                }
                updateCosRefreshTimer(overridesEnabled, period)
            }

            FeatureFlag.SIM_CHECK_OVERRIDES_ENABLED.keyName -> {
                log.logUserAction("Changed SIM check overrides enabled to $newValue")
                // Update the refresh period timer to be disabled if necessary
                val overridesEnabled = (newValue as? Boolean) ?: false
                val period = FeatureFlag.SIM_CHECK_REFRESH_PERIOD_SECONDS.intValue
                updateSimCheckTimer(overridesEnabled, period)
                // Enabled schedules the SIM check at the stored period; disabled schedules it at
                // the fixed 86400 that the summary also shows.
                if (overridesEnabled) {
                    SimCheckHelper.INSTANCE.scheduleSimCheck(period)
                } else {
                    SimCheckHelper.INSTANCE.scheduleSimCheck(86400)
                }
            }
            FeatureFlag.SIM_CHECK_REFRESH_PERIOD_SECONDS.keyName -> {
                // Now change the period
                val overridesEnabled = FeatureFlag.SIM_CHECK_OVERRIDES_ENABLED.booleanValue
                val value = newValue as? String
                val period = if(!value.isNullOrEmpty() && TextUtils.isDigitsOnly(value)) {
                    value.toInt()
                } else {
                    0 // invalid input, so the default period is shown
                }
                updateSimCheckTimer(overridesEnabled, period)
                // This branch schedules with the parsed period whether or not overrides are
                // enabled.
                SimCheckHelper.INSTANCE.scheduleSimCheck(period)
            }

            FeatureFlag.GENERATE_RANDOM_IMS.keyName -> {
                // toIntOrNull yields null for non-numeric text or out-of-range values, which leads
                // to the Toast.
                val numberOfMessagesPerRosterEntry = (newValue as? String)?.toIntOrNull()
                if (numberOfMessagesPerRosterEntry != null) {
                    // Start a coroutine to do the creation of IMs
                    val repo = (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
                        .get(ImRosterRepository::class, null, null) as ImRosterRepository
                    // Roster JIDs are reduced to bare JIDs before being handed to the coroutine.
                    val rosterEntries = repo.getRosterJids().map { it.asBareJid() }
                    log.info("Generate $numberOfMessagesPerRosterEntry random IMs for ${rosterEntries.size} roster entries")
                    // Runs on Dispatchers.IO, off the main thread.
                    CoroutineScope(Dispatchers.IO).launch { RandomImsGenerateCoroutine(rosterEntries, numberOfMessagesPerRosterEntry, this@DevSettingsActivity) }
                } else {
                    Toast.makeText(this, "Invalid number: $newValue", Toast.LENGTH_LONG).show()
                }
            }
        }

        // If VoIP is allowed, ask the AppService to fetch the PPS config straight away
        if (((if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
                .get(CosSettings::class, null, null) as CosSettings).isVoipAllowed) {
            // Sent after any handled change, whatever its key, as long as VoIP is allowed.
            val setPpsIntent = Intent(this, AppService::class.java)
            setPpsIntent.action = "com.cysadex.cp.New_Horizon_Communications_1216.call.GET_PPS_CONFIG"
            startService(setPpsIntent)
        }
        // Returning true lets every change, including invalid text, be stored.
        return true
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // Loading waits for the AppService binding, so the tree exists only after connection.
        addPreferencesFromResource(R.xml.dev_overrides_prefs)
        val overridePrefs = preferenceScreen
        registerPreferences(overridePrefs)
        // Removal happens after the full walk has queued the categories.
        for (cat in categories) {
            overridePrefs.removePreference(cat)
        }

        val component: KoinComponent = this
        if (!((if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
                .get(CosSettings::class, null, null) as CosSettings).isVideoCodecSupported) {
            // Without video codec support, the video preference is removed from this category;
            // nothing happens if the category is missing.
            val pps = findPreference("prov server category") as? PreferenceCategory
            if (pps != null) {
                val videoPref = pps.findPreference("video")
                pps.removePreference(videoPref)
            }
        }
        // Initial summaries come from stored flag values; later updates arrive through
        // onPreferenceChange.
        updateCosRefreshTimer(FeatureFlag.COS_OVERRIDES_ENABLED.booleanValue,
            FeatureFlag.COS_REFRESH_PERIOD_SECONDS.intValue)

        updateSimCheckTimer(FeatureFlag.SIM_CHECK_OVERRIDES_ENABLED.booleanValue,
            FeatureFlag.SIM_CHECK_REFRESH_PERIOD_SECONDS.intValue)
    }

    /**
     * No teardown is needed here because the binding is released in onDestroy.
     */
    override fun onServiceDisconnected(name: ComponentName) {
        // Nothing to do
    }
}
