/*
 * Runs the main screen's startup checks and dialogs for its activity. On create it shows any error
 * message carried by the launching intent, lets the overlay permission helper show its dialog once
 * or else runs the battery-optimization check at once, and warns when the startup tracker holds
 * five startups within a day. On resume it offers a report for a recent crash, sends the user to
 * the terms screen when a EULA is needed, launches the startup runner and starts registration
 * services. The companion fields are shared per process: instance points at the live helper until
 * dismissAndStop clears it, and batteryCheckPending makes the next resume run the battery check.
 * Dependencies come from Koin through inject and get.
 */
package max

import android.accounts.Account
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.AppService
import com.cysadex.global.App
import com.cysadex.global.frontend.MainTab
import com.cysadex.login.frontend.TermsActivity
import com.cysadex.main.frontend.BrandedBottomNavigation
import com.cysadex.settings.frontend.ReportAProblemActivity
import android.content.DialogInterface
import kotlinx.coroutines.launch
import org.koin.core.component.get
import org.koin.core.component.inject
import java.util.Date

/**
 * Implementing ServiceErrorListener lets the service's error number reach onServiceError.
 */
public open class MainTabHelper(override val activity: BaseAppCompatActivity) : ActivityHelper(activity), ServiceErrorListener {
    /**
     * Koin resolves each injected dependency lazily, on first use.
     */
    private val accountManager: AccountHelper by inject()
    private val settingsStore: BrandingUtils by inject()
    private val startupRunner: StartupRunner by inject()
    /**
     * Renames the property's JVM getter so it does not clash with the explicit getPreferences()
     * below.
     */
    @get:JvmName("preferencesProperty")
    private val preferences: EulaPreferences by inject()
    private val permissionChecker: OverlayPermissionHelper by inject()
    /**
     * Holds only the intent error dialog from onCreate, so dismissAndStop can close it.
     */
    private var dialog: AlertDialog? = null

    public companion object {
        @JvmField val LOG: AppLog2 = AppLog2(MainTabHelper::class.java)
        /** The helper of the main screen now created (FlagResetAction reads it); cleared when it stops. */
        @JvmField
        public var instance: MainTabHelper? = null
        /**
         * When true, the next onResume resets it to false and then runs checkBatteryOptimization.
         */
        @JvmField
        public var batteryCheckPending: Boolean = false
        /**
         * Set once a battery popup or settings request has been started without error; after that,
         * checkBatteryOptimization does nothing for the rest of the process.
         */
        @JvmField
        public var batteryCheckDone: Boolean = false
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        instance = this
        val curIntent: Intent = activity.intent

        // An intent carrying a string resource id under error_message_id gets an error dialog, and
        // the OK listener is handed the same intent.
        if (curIntent.hasExtra("error_message_id")) {
            LOG.info("We've got an error message to show")

            var builder: AlertDialog.Builder = AlertDialog.Builder(activity)
            builder.setTitle(R.string.error_dialog_title)
            builder.setMessage(curIntent.getIntExtra("error_message_id", -1))
            builder.setPositiveButton(R.string.global_OK, ErrorDialogOkListener(curIntent))
            var details: String? = settingsStore.getDetails()
            // A Details button appears only when the branding store has details text.
            if (details != null) {
                builder.setNeutralButton(R.string.details, ErrorDetailsClickListener(this, details))
            }
            var alertDialog: AlertDialog = builder.create()
            alertDialog.show()
            dialog = alertDialog
        }
        // When the overlay dialog is not shown, the battery check runs now; otherwise it waits for
        // the dialog's actions.
        if (!permissionChecker.showPermissionDialogOnce(activity, FlagResetAction.INSTANCE as () -> Unit, PermissionCallback(this))) {
            checkBatteryOptimization()
        }

        var tracker: StartupTracker = get<StartupTracker>()

        // Index 0 of the returned list is treated as the oldest startup.
        var recentStartupDates: List<Date> = tracker.readStartupDates()

        StartupTracker.log.info("Check startup: have " + recentStartupDates.size + " records")
        // With fewer than five records there is nothing to judge, so the repeated-kill check is
        // skipped.
        if (recentStartupDates.size < 5) {
            return
        }

        var oldestRecord: Date = recentStartupDates.get(0)
        StartupTracker.log.info("Oldest record is " + oldestRecord)

        // The time provider is resolved, but the current time is read from the system clock
        tracker.get<TimeProvider>()
        var currentTimeMillis: Long = System.currentTimeMillis()
        // 86400000 ms is 24 hours: an oldest record 20 hours old gives 72000000 < 86400000, so the
        // warning path runs.
        if (currentTimeMillis - oldestRecord.time < 86400000L) {
            StartupTracker.log.warn("Restarted 5 times in last 24 hours - possibly being killed repeatedly")

            for (i in 0 until recentStartupDates.size) {
                StartupTracker.log.info("Startup time " + i + " was: " + recentStartupDates.get(i))
            }
            tracker.get<AnalyticsTracker>().trackEvent("Repeated kills")
            // The pause-until value defaults to now, so with nothing stored the test is false and
            // the dialog shows; only a stored time later than now suppresses it.
            if (PreferenceStore2.getLong("com.cysadex.cp.New_Horizon_Communications_1216.RepeatedKillsPauseUntil", currentTimeMillis) > currentTimeMillis) {
                return
            }
            var repeatedKillsDialog: View = View.inflate(activity, R.layout.startup_check_repeated_kills_dialog, null)

            var textView: TextView = (repeatedKillsDialog.findViewById<View>(R.id.startupCheckRepeatedKillsExplanation) as TextView)
            var context: Context = tracker.context
            textView.setText(context.getString(R.string.startup_check_repeated_kills_message, context.getString(R.string.BRAND_NAME)))

            // The cast allows null, so the click handler may receive no checkbox.
            var checkBox: CheckBox? = (repeatedKillsDialog.findViewById<View>(us.zoom.androidlib.R.id.checkbox) as CheckBox?)

            var builder2: AlertDialog.Builder = AlertDialog.Builder(activity)
            builder2.setTitle(R.string.startup_check_repeated_kills_title)
            builder2.setView(repeatedKillsDialog)
            // The handler gets the checkbox and this startup's time and deals with the OK press.
            builder2.setPositiveButton(android.R.string.ok, DialogClickHandler(checkBox, currentTimeMillis))

            // This local shadows the dialog field, so dismissAndStop does not close the
            // repeated-kills dialog.
            var dialog: AlertDialog = builder2.create()
            dialog.setCanceledOnTouchOutside(true)

            adjustResizeForKeyboard(dialog)

            dialog.show()
        }
    }

    /**
     * Cancels the startup runner's job and clears instance only if it still points here, so a
     * newer helper that has since set itself is left in place.
     */
    public override fun dismissAndStop() {
        dialog?.dismiss()
        startupRunner.job.cancel()
        if (instance === this) instance = null
    }

    public override fun onResume(targetTabY: MainTab?) {
        // The crash check runs only while an account exists.
        if (account != null) {
            showCrashDetectedDialogIfNeeded()
        }

        // Have we accepted a EULA?
        if (!preferences.needsEula()) {
            // Only the carrier EULA flag is read here; nothing is shown
            preferences.getBoolean("com.cysadex.cp.New_Horizon_Communications_1216.PrefsCarrierEULA", false)
        } else {
            // Finishing does not return from onResume, so the startup runner and registration
            // services below still start.
            LOG.info("Display new EULA to user")
            var termsIntent: Intent = Intent(activity, TermsActivity::class.java)
            // The extra is the negation of needsEula(), read again at this point.
            termsIntent.putExtra("ShowCarrierEula", !preferences.needsEula())
            if (targetTabY != null) {
                // Passes the requested tab on to the terms screen.
                termsIntent.putExtra("TabId", targetTabY)
            }
            activity.startActivity(termsIntent)
            activity.finish()
        }

        // run is a suspend function, so it is launched in the activity's lifecycle scope, which
        // cancels it when the activity is destroyed.
        activity.lifecycleScope.launch {
            startupRunner.run()
        }
        startRegistrationServices()

        get<RegistrationRefresher>().refresh()

        var batteryCheckPending2: Boolean = batteryCheckPending
        if (batteryCheckPending2) {
            batteryCheckPending = false
            checkBatteryOptimization()
        }
    }

    /**
     * The two checks are independent: a stored error message shows its dialog and errno 0 shows
     * the not-configured dialog, so one call can show both. Neither shows while the activity is
     * finishing.
     */
    public override fun onServiceError(errno: Int) {
        if (PreferenceStore2.hasKey("com.cysadex.cp.New_Horizon_Communications_1216.ErrorMessage")
            && (activity.isFinishing() == false)) {
            LOG.warn("PPS has returned a fatal error")
            // hasKey was checked above; the non-null assertion throws if the stored value still
            // reads as null.
            var persisted_error: String = PreferenceStore2.getStringOrNull("com.cysadex.cp.New_Horizon_Communications_1216.ErrorMessage", false)!!
            // Becomes the dialog's UPGRADE argument: false here, true for the not-configured
            // error.
            var backToMirror: Boolean = false
            showErrorDialog(persisted_error, backToMirror, R.string.notification_error_title)
        }

        if (errno == 0 && (activity.isFinishing() == false)) {
            LOG.warn("User not allowed to use application")
            var not_configured_error: String = settingsStore.context.getString(R.string.ERROR_NOT_CONFIGURED)
            var backToMirror2: Boolean = true
            showErrorDialog(not_configured_error, backToMirror2, R.string.ERROR_NOT_CONFIGURED_TITLE)
        }
    }

    /**
     * Acts only while batteryCheckDone is false and the OS still optimizes this package. The first
     * time it opens the system request directly; once the BattOptWhitelistDisp flag is stored, it
     * shows the explanation popup instead, whose OK opens the same request.
     */
    public fun checkBatteryOptimization() {
        var context: Context = App.context
        // The non-null assertion expects a PowerManager service to exist.
        var powerManager: PowerManager = ContextCompat.getSystemService(context, PowerManager::class.java)!!
        if ((batteryCheckDone == false)
            && (powerManager.isIgnoringBatteryOptimizations(activity.packageName) == false)) {
            try {
                if (PreferenceStore2.getBoolean("com.cysadex.cp.New_Horizon_Communications_1216.BattOptWhitelistDisp", false)) {
                    showBatteryJustificationPopup()
                } else {
                    requestIgnoreBatteryOptimization()
                }
                // Both flags are set only when no ActivityNotFoundException was thrown; on that
                // exception they stay unchanged, so a later call tries again.
                batteryCheckDone = true
                PreferenceStore2.putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.BattOptWhitelistDisp", true)
            } catch (e: ActivityNotFoundException) {
                LOG.error(("Unable to show battery dialog " + e))
            }
        }
    }

    /**
     * Reads the crash time stored under "critical error", where 0 means none. A crash under five
     * minutes old shows a dialog offering a problem report unless the password has expired. The
     * crash store is cleared whenever a crash was found, so each crash is reported at most once.
     */
    public fun showCrashDetectedDialogIfNeeded() {
        CrashLogger.crashState.load()
        var crashStore: CrashLogger.LoggerTracker = CrashLogger.tracker
        var clientTimeCrash: Long = crashStore.getLong("critical error", 0L)
        if (clientTimeCrash != 0L) {
            // The account is told about the crash even when it is too old for the dialog.
            account?.onCrashDetected()
            // The time provider is resolved, but the current time is read from the system clock
            get<TimeProvider>()
            // A crash 2 minutes ago gives age 120000, below 300000, so the dialog can show.
            var age: Long = (System.currentTimeMillis() - clientTimeCrash)
            // about 5 minutes
            if (age < 300000L) {
                if (PasswordExpiryChecker(App.context).computePasswordExpired()) {
                    LOG.info("Password expired, not displaying CrashDetectedDialog")
                } else {
                    var builder: AlertDialog.Builder = AlertDialog.Builder(activity)
                    builder.setTitle(R.string.crash_detected_dialog_title)
                    builder.setMessage(R.string.crash_detected_dialog_message)
                    builder.setPositiveButton(R.string.global_Yes, ActionClickListener(this, 0))
                    builder.setNegativeButton(R.string.global_No, CancelClickListener)
                    var dialog: AlertDialog = builder.create()
                    // Touching outside does not close the dialog; the user must press Yes or No.
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.show()
                }
            }
            crashStore.clear()
        }
    }

    /**
     * Open so subclasses can replace the popup; its OK uses action 1, which opens the system
     * battery request.
     */
    public open fun showBatteryJustificationPopup() {
        LOG.info("createBatteryJustificationPopup")
        var builder: AlertDialog.Builder = AlertDialog.Builder(activity)
        builder.setCancelable(true)
        builder.setTitle(R.string.startup_check_battery_optimizations_title)
        builder.setMessage(activity.getString(R.string.battery_optimization_justification_message, activity.getString(R.string.BRAND_NAME)))
        builder.setPositiveButton(android.R.string.ok, ActionClickListener(this, 1))

        builder.create().show()
    }

    public fun getPreferences(): EulaPreferences {
        return preferences
    }

    /**
     * The dialog fragment receives its message, upgrade flag and title through its arguments
     * bundle. The static appLog is set to this helper before the dialog is created.
     */
    public fun showErrorDialog(errorMessage: String, upgrade: Boolean, titleId: Int) {
        ErrorDialog.appLog = this
        var errorDialog: ErrorDialog = ErrorDialog()
        var arguments: Bundle = Bundle()
        arguments.putString("ERROR_MESSAGE", errorMessage)
        arguments.putBoolean("UPGRADE", upgrade)
        arguments.putInt("TITLE_RES", titleId)
        errorDialog.arguments = arguments
        errorDialog.show(activity.supportFragmentManager, "")
    }

    /**
     * VoIP registration is kicked only when the class-of-service settings allow VoIP. The IM side
     * is woken with a USER_PRESENT action only when signed in to IM. Both go to AppService as
     * start commands.
     */
    public fun startRegistrationServices() {
        var cosSettings: CosSettings = get<CosSettings>()
        if (cosSettings.isVoipAllowed()) {
            activity.startService(Intent(activity, AppService::class.java)
                .setAction("com.cysadex.cp.New_Horizon_Communications_1216.call.KICK_REGISTER"))
        }

        var imManager: ChatPreferences = get<ChatPreferences>()
        if (imManager.isSignedInToIm()) {
            activity.startService(Intent(activity, AppService::class.java).setAction("android.intent.action.USER_PRESENT"))
        }
    }

    /**
     * The number comes from the account's mailbox values and stays null without an account or
     * values. In that case no system account is removed, but AppService is still told to
     * unregister and clear PPS data.
     */
    public fun removeAccount() {
        var confirmedThemNumber: String? = null
        var account: AccountService? = this.account
        if (account != null) {
            var accountPreferences: ContentValues? = account.getMailboxValues()
            if (accountPreferences != null) {
                confirmedThemNumber = accountPreferences.getAsString("number")
            }
        }

        // Only the redactor's hash of the number reaches the log.
        var number_string: String = PiiRedactor.instance.hash(confirmedThemNumber)
        LOG.info(("Remove account " + number_string))
        if (confirmedThemNumber != null) {
            // The system account is matched by the number as its name and the preference key
            // prefix as its type.
            accountManager.removeAccount(Account(confirmedThemNumber, PreferenceStore2.keyPrefix))
        }

        activity.startService(Intent(activity, AppService::class.java)
            .setAction("com.cysadex.cp.New_Horizon_Communications_1216.call.UNREGISTER_AND_CLEAR_PPS_DATA"))
    }

    /**
     * Asks the user to exempt the package named in the package: URI from battery optimizations.
     * Starting it throws ActivityNotFoundException when nothing handles the action, which
     * checkBatteryOptimization catches.
     */
    public fun requestIgnoreBatteryOptimization() {
        LOG.info("requestIgnoreBatteryOptimization")
        var intent: Intent = Intent()
        intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")
        intent.setData(Uri.parse(("package:" + activity.packageName)))
        activity.startActivity(intent)
    }

    /** The main screen's bottom navigation, when the activity shows one. */
    val tabBar: TabBar?
        get() = activity.findViewById<BrandedBottomNavigation?>(R.id.bottomNavigation)?.let { TabBar(it) }

    /**
     * The buttons of this helper's dialogs: action 0 is the crash dialog's 'Yes', which opens the
     * problem report for the crash; action 1 is the battery popup's OK, which asks the system to
     * stop optimizing the app.
     */
    class ActionClickListener(private val helper: MainTabHelper, private val action: Int) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // Any action other than 0 is treated as the battery request.
            if (action == 0) {
                LOG.info("Report the detected crash")
                // The report screen is opened with the crash marked as a critical error.
                helper.activity.startActivity(Intent(helper.activity, ReportAProblemActivity::class.java)
                    .putExtra("extra.is_critical_error", true))
            } else {
                helper.requestIgnoreBatteryOptimization()
            }
        }
    }

    public fun updateTabIndicator(hasNotifications: Boolean, tab: MainTab?) {
        // Only INBOX with notifications marks attention, and tab 1 is set either way:
        // hasNotifications true with a null tab gives false and clears the mark.
        var setTabNeedAttention: Boolean = (hasNotifications && (MainTab.INBOX == tab))

        var tabBar: TabBar? = this.tabBar
        if (tabBar != null) {
            tabBar.setNeedsAttention(1, setTabNeedAttention)
        }
    }
}

/** The overlay dialog's negative action: nothing leaves the app, so the battery check runs now. */
private class PermissionCallback(private val helper: MainTabHelper) : () -> Unit {
    override fun invoke() {
        helper.checkBatteryOptimization()
    }
}
