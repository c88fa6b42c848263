/*
 * Runs the Calls section of the settings screen. Five LiveData streams from
 * CallingSettingsViewModel feed SettingsUpdateObserver instances numbered 0 to 4, and four rows
 * send clicks to SettingsClickListener instances numbered 0 to 3. The view model gets the bound
 * service as its account and loads data when the service connects. onResume reloads only if the
 * service is already bound. An embedded call manager is added when a user setting allows it, and
 * the header's visibility follows two of the rows.
 */
package max

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.settings.frontend.CheckboxSettingsView
import com.cysadex.settings.frontend.SettingsView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject

/**
 * Fragment for handling the Calls section of the settings activity
 */
class CallSettingsFragment : BoundServiceFragment() {
    /**
     * Resolved lazily through Koin and read only in onCreate, to decide whether the call manager
     * pane is added.
     */
    private val userSettings by inject<CosSettings>()
    val viewModel: CallingSettingsViewModel by viewModel()

    /**
     * Assigned in onActivityCreated, so calling updateHeaderVisibility before then throws
     * UninitializedPropertyAccessException; that method also requires both entries to be non-null.
     */
    lateinit var callsSettings: List<SettingsView?>

    override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
        super.onServiceConnected(className, service)
        with(viewModel) {
            // The !! throws if appService is still null here. The view model needs its account set
            // before checkForUpdatedData runs, hence this order.
            account = appService!!
            checkForUpdatedData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.run {
            // The fragment itself is the LifecycleOwner, so these observers live for the
            // fragment's whole lifecycle, not just its view's. The number tells the shared
            // observer class which stream it was created for.
            callingState.observe(this@CallSettingsFragment, SettingsUpdateObserver(this@CallSettingsFragment, 0))
            callingModeData.observe(this@CallSettingsFragment, SettingsUpdateObserver(this@CallSettingsFragment, 1))
            callPrivacyData.observe(this@CallSettingsFragment, SettingsUpdateObserver(this@CallSettingsFragment, 2))
            meetingData.observe(this@CallSettingsFragment, SettingsUpdateObserver(this@CallSettingsFragment, 3))
            mlhgData.observe(this@CallSettingsFragment, SettingsUpdateObserver(this@CallSettingsFragment, 4))
        }

        // If none of the three flags is true, no fragment is put into callManagerFrame.
        if (userSettings.isBCMAllowed ||
            userSettings.isECMAllowed ||
            userSettings.isICMAllowed) {

            // replace swaps out any fragment already in the frame instead of stacking a second
            // one.
            childFragmentManager.beginTransaction().apply {
                // A section of the settings page: the page's menu is the settings menu, which the call manager's would clear
                replace(R.id.callManagerFrame, EasyCallManagerFragment().apply { setMenuVisibility(false) })
                commit()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_meeting_calls_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LOG.info("setupClickListeners")
        // The number passed to each listener tells the shared listener class which of the four
        // rows it was created for.
        requireView().findViewById<SettingsView>(R.id.meetingRingtoneView)
            .setOnClickListener(SettingsClickListener(this, 0))
        requireView().findViewById<SettingsView>(R.id.callingModeView)
            .setOnClickListener(SettingsClickListener(this, 1))
        requireView().findViewById<CheckboxSettingsView>(R.id.callPrivacyEnabledView)
            .setOnClickListener(SettingsClickListener(this, 2))
        requireView().findViewById<SettingsView>(R.id.callGroupsView)
            .setOnClickListener(SettingsClickListener(this, 3))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only the privacy and calling-mode rows decide the header. The ringtone and call-groups
        // rows are left out of this list.
        callsSettings = listOf(
            view?.findViewById(R.id.callPrivacyEnabledView),
            view?.findViewById(R.id.callingModeView)
        )
    }

    override fun onResume() {
        super.onResume()
        // Asks for fresh data each time the fragment returns to the foreground, once the service
        // is bound.
        refresh()
    }

    fun updateHeaderVisibility() {
        // The header is shown if either listed row is visible. For example, privacy GONE and
        // calling mode VISIBLE gives VISIBLE, while both GONE gives GONE.
        requireView().findViewById<View>(R.id.settingsCallsHeader).visibility =
            if (callsSettings.any { it!!.visibility == View.VISIBLE })
                View.VISIBLE
            else
                View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on unchanged, and the view model interprets the request codes.
        viewModel.onActivityResultReceived(requestCode, resultCode, data)
    }

    fun refresh() {
        // Before the service is bound there is no account, so nothing loads here;
        // onServiceConnected does the first load instead.
        if (appService != null) {
            viewModel.checkForUpdatedData()
        }
    }

    companion object {
        val LOG = AppLog2(CallSettingsFragment::class.java)
    }
}
