/*
 * Shows and edits call-forwarding settings: a profile selector, a forwarding number and a
 * forward-on-no-answer toggle. refreshViews fills these from CallSettingsManager whenever the
 * service connects, the fragment resumes or a broadcast arrives. A receiver registered in onResume
 * and unregistered in onPause handles two actions. One reloads the settings. The other writes a
 * user's edits into preferences, then sends them to the server, asks for a forwarding number, or
 * reverts. lastGoodData is the snapshot those reverts restore, so it must be set before any revert
 * path runs.
 */
package max

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.cysadex.callmanager.frontend.CallManagerStateSelector
import com.cysadex.callmanager.frontend.EasyCallManagerForwardNoAnswerView
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.global.frontend.MainTab
import org.koin.core.component.get

class EasyCallManagerFragment : CallManagerFragment() {
    private lateinit var mainView: View
    /**
     * Non-null from onResume until onPause unregisters it successfully.
     */
    private var receiver: BroadcastFilterReceiver? = null
    /**
     * Found in onCreateView; while it is null, refreshViews does nothing.
     */
    private var stateSelector: CallManagerStateSelector? = null
    private var forwardNoAnswerView: EasyCallManagerForwardNoAnswerView? = null
    // The last good settings are kept so that we can revert to them if the user
    // presses cancel and hasn't got a good forwarding number.
    private var lastGoodData: CallForwardingConfig? = null

    override val tabName: String
        get() = ecmName

    /**
     * The saved forwarding number, which can be null when none is stored.
     */
    override val defaultNumber: String?
        get() = CallSettingsManager.INSTANCE.loadSettings().forwardNumber

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        mainView = inflater.inflate(R.layout.ecm, container, false)
        bindForwardingNumberView(mainView)

        stateSelector = mainView.findViewById(R.id.call_manager_state_selector)
        forwardNoAnswerView = mainView.findViewById(R.id.ecm_forward_no_answer)

        return mainView
    }

    override fun onPause() {
        // If unregistering throws because the receiver is not registered, the error is only logged
        // and the field keeps its value; the next onResume overwrites it anyway.
        receiver?.let {
            try {
                it.unregister()
                receiver = null
            } catch (e: IllegalArgumentException) {
                log.error("Couldn't unregister receiver as not registered $e")
            }
        }

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // A new receiver is made on each resume and paired with the unregister in onPause, so
        // broadcasts are handled only while the fragment is resumed.
        val myReceiver: BroadcastFilterReceiver = CallManagerReceiver()
        myReceiver.register()

        receiver = myReceiver

        synchronized(CallSettingsManager.INSTANCE) {
        }
        refreshViews()
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        super.onServiceConnected(name, service)

        // The snapshot is taken only on the first connection. Later connections keep it, so it
        // changes only through a CALL_MANAGER_CHANGED broadcast or a successful send.
        if (lastGoodData == null) {
            lastGoodData = CallSettingsManager.INSTANCE.loadSettings()
        }
        refreshViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = requireView().findViewById<MaxToolbar>(R.id.toolbar)
        val activity = activity as BaseAppCompatActivity
        // Nested in the settings page, whose own toolbar stays the action bar, the toolbar only titles the section
        if (parentFragment != null) toolbar.title = getString(R.string.call_manager_toolbar_title)
        else toolbar.setTitleFromResource(
            activity,
            R.string.call_manager_toolbar_title
        )
    }

    /**
     * True for FORWARD in any case, or for DEFAULT when noAnswerForward is set. Examples: DEFAULT
     * with false gives false, DEFAULT with true gives true, and any other mode gives false.
     */
    private fun isForwardEnabled(df: CallForwardingConfig): Boolean {
        val profileType = df.profileType
        val mayForward =
            ForwardingMode.DEFAULT == profileType && df.noAnswerForward
        val forward = ForwardingMode.FORWARD == profileType
        return mayForward || forward
    }

    /**
     * Does nothing until the service is connected and the view has been created. It reloads the
     * settings on every call, and profileType!! throws if no profile type is stored.
     */
    private fun refreshViews() {
        if (appService != null) {
            // Copied to a local so the mutable property can be smart-cast after the null check.
            val stateSelector = stateSelector
            if (stateSelector != null) {
                val df = CallSettingsManager.INSTANCE.loadSettings()
                stateSelector.setCorrectSelection(df.profileType!!)
                forwardingNumberView!!.setEnabled(isForwardEnabled(df))
                displayForwardingNumber(df.forwardNumber)
                forwardNoAnswerView!!.setChecked(df.noAnswerForward)
                // The toggle always shows the saved value but can be changed only in DEFAULT mode.
                forwardNoAnswerView!!.setEnabled(ForwardingMode.DEFAULT == df.profileType)
            }
        }
    }

    private inner class CallManagerReceiver() : BroadcastFilterReceiver() {
        override fun createIntentFilter(): IntentFilter {
            val intentFilter = IntentFilter()
            intentFilter.addAction("com.cysadex.cp.New_Horizon_Communications_1216.CALL_MANAGER_CHANGED")
            intentFilter.addAction("com.cysadex.cp.New_Horizon_Communications_1216.USER_CHANGED_CALL_MANAGER")
            return intentFilter
        }

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if ("com.cysadex.cp.New_Horizon_Communications_1216.CALL_MANAGER_CHANGED" == action) {
                // Settings changed from outside the screen become the new snapshot to revert to.
                lastGoodData = CallSettingsManager.INSTANCE.loadSettings()
                refreshViews()
            } else if ("com.cysadex.cp.New_Horizon_Communications_1216.USER_CHANGED_CALL_MANAGER" == action) {
                val callSettingsManager = CallSettingsManager.INSTANCE
                val prefs: MailboxPreferences = callSettingsManager.get()
                val extras: Bundle? = intent.extras
                if (intent.hasExtra("CallManagerProfileName")) {
                    // hasExtra is true only when the intent has extras, so extras!! cannot fail
                    // here.
                    val profileName = extras!!
                        .getString("CallManagerProfileName")
                    prefs.putNamedString("key.profile", "", profileName)
                }
                if (intent.hasExtra("CallManagerForwardingNumber")) {
                    val forwardNumber = extras!!
                        .getString("CallManagerForwardingNumber")
                    val logSanitizer = PiiRedactor.instance
                    logSanitizer.hash(forwardNumber)
                    val formatter: PhoneNumberFormatter = callSettingsManager.get()
                    // The number is stored in reformatted form, and only a hash of it is logged.
                    val formattedForwardNumber = formatter.formatForCommportal(forwardNumber)
                    CallSettingsManager.LOG.info("Forwarding number reformatted to ${logSanitizer.hash(formattedForwardNumber)}")
                    prefs.putNamedString("key.forward", "", formattedForwardNumber)
                }
                if (intent.hasExtra("EcmForwardNoAnswer")) {
                    prefs.putBoolean4(
                        "key.forwardOnNoAnswer",
                        extras!!.getBoolean("EcmForwardNoAnswer")
                    )
                }
                refreshViews()
                // When this check fails, the edit is undone by restoring lastGoodData in the final
                // else.
                if (EnumMappings.canPerformAction(
                        1,
                        R.string.error_toast_preamble_update
                    )
                ) {
                    val newSettings = callSettingsManager.loadSettings()
                    // Forwarding is on but there is no number, so the settings cannot be sent. The
                    // UserChangedForward extra picks the outcome: true shows an error and the
                    // contact chooser, false reverts, and a missing extra just opens the chooser.
                    if (isForwardEnabled(newSettings) && (newSettings.forwardNumber == null || newSettings.forwardNumber!!
                            .isEmpty())
                    ) {
                        log.info("Forwarding number required but not given")
                        // show some kind of popup
                        if (intent.hasExtra("UserChangedForward") && intent.getBooleanExtra(
                                "UserChangedForward",
                                true
                            )
                        ) {
                            log.info("User has changed forward number to bad value")
                            ActionDispatcher(requireContext())
                                .show(R.string.ecm_must_have_forward)
                            showContactChooser()
                            dataLoaded = true
                        } else if (intent.hasExtra("UserChangedForward") && !intent.getBooleanExtra(
                                "UserChangedForward",
                                false
                            )
                        ) {
                            log.info("User pressed cancel with no valid forward number")
                            log.info("Reverting to last good data")
                            // lastGoodData!! throws if no snapshot was ever taken, that is, the
                            // service never connected and no change broadcast arrived.
                            callSettingsManager.updateSettings(lastGoodData!!)
                            refreshViews()
                            dataLoaded = false
                        } else {
                            log.info("Show dialog - invalid configuration")
                            dataLoaded = true
                            showContactChooser()
                        }
                    } else {
                        log.info("Send valid ECM data to server")
                        synchronized(callSettingsManager) {
                        }
                        // After the send, the settings just sent become the snapshot, so a later
                        // cancel returns to them.
                        callManagerService!!.sendToServer()
                        dataLoaded = false
                        lastGoodData = callSettingsManager.loadSettings()
                    }
                } else {
                    log.info("Unable to send ECM data to server - reverting")
                    log.info("Reverting to last good data")
                    // Same revert as the cancel path: the snapshot is written back and the views
                    // are redrawn from it.
                    callSettingsManager.updateSettings(lastGoodData!!)
                    refreshViews()
                }
            }
        }
    }

    companion object {
        private val log = AppLog2(EasyCallManagerFragment::class.java)
        /**
         * Returned by tabName; it is the string form of MainTab.ECM.
         */
        private val ecmName = MainTab.ECM.toString()
    }
}
