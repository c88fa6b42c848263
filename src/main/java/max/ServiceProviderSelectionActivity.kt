package max

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.Lifecycle
import android.content.DialogInterface
import android.view.KeyEvent
import org.koin.core.component.inject
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.login.frontend.LoginFlowActivity
import com.cysadex.settings.frontend.AboutActivity
import com.cysadex.util.tinted.TintedImageView
import kotlinx.coroutines.launch
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

class ServiceProviderSelectionActivity : LoginFlowActivity(LoginFlowActivity.StartupStage.CHOOSE_PROVIDER) {

    // Details of the service providers that can be selected, keyed by name.
    // This is only accessible on the main thread.
    @JvmField var serviceProviderDetailsMap = HashMap<String, ServiceProviderDetails>()
    private var connectivityReceiver: ConnectivityReceiver? = null
    private var isRestored = false

    companion object {

        /**
         * This is shared by every instance, so a recreated activity sees whether a request is
         * still in progress and does not start a second one.
         */
        @JvmField
        var listRequested = false
        @JvmField val log = AppLog2(ServiceProviderSelectionActivity::class.java)
        @JvmField val LOG = log
    }

    /** The scope component that the provider list request is resolved through. */
    private val upService: UpService by inject()

    /** True once the activity has left the started state (it is stopping or stopped). */
    private val isStopping: Boolean
        get() = !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    /** The repository the chosen provider's id and branding are kept in. */
    fun getCdapRepository(): CdapRepository = getPreferences()

    /** The provider's details are in: binding the app service routes to the next screen. */
    private fun continueLogin() {
        bindAppService()
    }

    /** Back on a CDAP error dialog leaves this screen, as its OK button does. */
    class DialogKeyListener(private val activity: ServiceProviderSelectionActivity) : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
            if (keyCode != KeyEvent.KEYCODE_BACK || event.action != KeyEvent.ACTION_UP) {
                return false
            }
            log.logUserAction("Clicked 'Back' on the CDAP error dialog")
            dialog.dismiss()
            activity.finish()
            return true
        }
    }

    override fun reportLoginFailure(cancelled: Boolean) {
        MessageLogger3.log("Login ", if (cancelled) "cancelled" else "failed", log)
        // Finish only if a login has succeeded before. On a first login the user stays on this
        // screen to pick again.
        if (PreferenceStore2.getBoolean("com.cysadex.cp.New_Horizon_Communications_1216.HasLoggedIn", false)) {
            finish()
        }
    }

    // Inform the user that something has gone wrong with CDAP.
    private fun showCdapError(@StringRes titleResId: Int, @StringRes messageResId: Int, eventDetail: String) {
        get<AnalyticsTracker>().trackEventWithData(
                "CDAP failed to get data",
                "Failure",
                eventDetail
        )
        AlertDialog.Builder(this)
                .setMessage(messageResId)
                .setCancelable(true)
                .setIcon(R.drawable.alert_dialog_icon)
                .setPositiveButton(R.string.global_OK, DialogClickListener(this))
                .setOnKeyListener(DialogKeyListener(this))
                .create().apply {
                    setTitle(titleResId)
                    show()
                }
    }

    // Sets if the search bar and the list are enabled or not. If they are disabled, they are
    // greyed out and trying to enter any text will have no effect.
    fun setSearchEnabled(disableSearch: Boolean) {
        // The flag is inverted: passing true disables both views, and passing false enables them.
        findViewById<TextInputEditText>(R.id.contactsSearchEditText).isEnabled = !disableSearch
        findViewById<ListView>(R.id.selectionListView).isEnabled = !disableSearch
    }

    private fun retrieveCdapList() {
        log.info("No service provider details - get list")

        // Display the busy view while waiting for the list.
        listRequested = true
        setSearchEnabled(true)
        // Dialog 20 is removed again in onPause and when a CDAP result arrives.
        showDialog(20)
        listRequested = true
        // lifecycleScope cancels this launch if the activity is destroyed before it runs.
        lifecycleScope.launch {
            val service = upService
            UpService.log.info("Get list of service providers from the CDAP server")
            service.get<SpService> { parametersOf(this@ServiceProviderSelectionActivity) }.fetchServiceProviders()
        }
    }

    /**
     * Any result from a started activity finishes this one, whatever the request or result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Finish this activity when the started activity returns
        finish()
    }

    // Exit this activity
    override fun onBackPressed() {
        log.logUserAction("Clicked 'Back'")
        super.onBackPressed()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.serviceproviderselection)
        findViewById<MaxToolbar>(R.id.toolbar).setupFromActivity(this, R.string.service_provider_selection_toolbar_title)

        // Set up the back button of the search bar
        findViewById<TintedImageView>(R.id.contactsSearchBack).setOnClickListener(ClickDispatcher(this))

        isRestored = savedInstanceState != null

        get<AnalyticsTracker>().trackEvent("CDAP opened selection")

        // Set up to handle the CDAP result broadcast
        cdapResultReceiver.register()
        findViewById<ListView>(R.id.selectionListView).setBackgroundColor(resources.getColor(R.color.LIST_BKG_COLOR))

        findViewById<ListView>(R.id.selectionListView).setEmptyView(findViewById(R.id.no_service_providers_text))
        findViewById<TextInputEditText>(R.id.contactsSearchEditText).addTextChangedListener(TextWatcherAdapter.OnTextChangedWatcher { searchText: String ->
            // Check if the user has entered the hidden string to switch to the dev CDAP server
            val searchTerm = searchText.trim { it <= ' ' }
            // Typing the hidden string turns on the dev server preference and starts a fresh
            // instance. Finishing this one leaves only the new instance running.
            if ((searchTerm.isNotEmpty()) && "CDAP DEV".equals(searchTerm, ignoreCase = true)) {
                log.logUserAction("Entered hidden string for dev CDAP server")
                getPreferences().putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.UseDevCdap", true)

                // Restart this activity so that it uses the dev CDAP server.
                val i = Intent(this@ServiceProviderSelectionActivity, ServiceProviderSelectionActivity::class.java)
                startActivity(i)
                finish()
            } else {
                // Any other text rebuilds the adapter from the full map, filtered by the trimmed
                // term.
                findViewById<ListView>(R.id.selectionListView).adapter = ArrayAdapter<String>(this@ServiceProviderSelectionActivity,
                        R.layout.serviceproviderlistrow,
                        ServiceProviderDetails.getMatchingProviderNames(searchTerm, serviceProviderDetailsMap))
            }
        })

        findViewById<ListView>(R.id.selectionListView).onItemClickListener = ServiceProviderSelectListener(this)
        // A config retained across a configuration change restores the list without asking CDAP
        // again. Any other object type here throws.
        val config = lastCustomNonConfigurationInstance
        if (config != null) {
            // A retained object of the wrong type fails here rather than being ignored.
            val storedConfig = (config as? ServiceProviderSelectionConfig)!!
            serviceProviderDetailsMap = storedConfig.storedServiceProviderDetailsMap
            listRequested = storedConfig.listRequested
        }
        // Fetch only when there is no list and no request in flight. Otherwise show the whole list
        // unfiltered.
        if (serviceProviderDetailsMap.isEmpty() && !listRequested) {
            retrieveCdapList()
        } else {
            findViewById<ListView>(R.id.selectionListView).adapter = ArrayAdapter(
                    this,
                    R.layout.serviceproviderlistrow,
                    ServiceProviderDetails.getMatchingProviderNames("", serviceProviderDetailsMap))
        }
    }

    // Inflate the menu; this adds items to the action bar if it is present.
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.choose_carrier_menu, menu)
        return true
    }

    override fun onDestroy() {
        cdapResultReceiver.unregister()
        // Both receivers are released here. The connectivity receiver is only registered after a
        // failed fetch, so it may be null.
        connectivityReceiver?.unregister(this)
        connectivityReceiver = null
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_search -> {
                log.logUserAction("Clicked 'Search' menu option")
                // Show the search toolbar
                findViewById<LinearLayout>(R.id.contactsSearchToolbar).visibility = View.VISIBLE
                // The search toolbar replaces the main toolbar while searching.
                findViewById<MaxToolbar>(R.id.toolbar).visibility = View.GONE
                // Show a hint in the search bar
                findViewById<TextInputLayout>(R.id.contactsSearchEditTextLayout).setHint(getText(R.string.choose_carrier_toolbar_hint))

                // Focus the search bar and show the keyboard so that the user knows they can search
                findViewById<TextInputEditText>(R.id.contactsSearchEditText).requestFocus()
                // This throws if the input method service is unavailable.
                val inputManager = ContextCompat.getSystemService(this, InputMethodManager::class.java)!!
                inputManager.showSoftInput(findViewById<TextInputEditText>(R.id.contactsSearchEditText), InputMethodManager.SHOW_IMPLICIT)
                return true
            }
            R.id.prelogin_menu_about -> {
                log.logUserAction("Clicked 'About' menu option")
                startActivity(Intent(this, AboutActivity::class.java))
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // Clearing the flag lets onResume request the list again if it is still empty.
        listRequested = false
        setSearchEnabled(false)
        removeDialog(20)
    }

    override fun onResume() {
        super.onResume()
        // If we paused during the CDAP call or don't have a list, request it again.
        if (serviceProviderDetailsMap.isEmpty() && !listRequested) {
            retrieveCdapList()
        }
        getPreferences().remove("com.cysadex.cp.New_Horizon_Communications_1216.LastCDAPUpdateTime")
    }

    override fun onRetainCustomNonConfigurationInstance(): Any? {
        return ServiceProviderSelectionConfig(serviceProviderDetailsMap)
    }

    inner class ConnectivityReceiver : ActionReceiver(ConnectivityManager.CONNECTIVITY_ACTION) {
        override fun onReceive(context: Context, intent: Intent) {
            // Filter out all intents apart from CONNECTIVITY_ACTION.
            if (action == intent.action) {
                log.info("CONNECTIVITY_ACTION intent received")
                val noConnectivity: Boolean = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)
                if (noConnectivity) {
                    // No connectivity - do nothing, as the broadcast receiver will be invoked again
                    // when connectivity is restored.
                } else {
                    // We have connectivity again - Remove the 'no network connection' message and
                    // display the service provider list again.
                    findViewById<TextView>(R.id.noNetworkConnectionText).visibility = View.GONE
                    findViewById<ListView>(R.id.selectionListView).visibility = View.VISIBLE

                    // If we have not yet obtained a service provider list, get it now.
                    if (serviceProviderDetailsMap.isEmpty() && !listRequested) {
                        log.info("Have network connection - get CDAP list")
                        retrieveCdapList()
                    }
                }
            }
        }
    }

    private val cdapResultReceiver = object : ActionReceiverBase("com.cysadex.cp.New_Horizon_Communications_1216.CdapRequestComplete") {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra reads as ordinal 7. An int outside the enum's range throws instead
            // of reaching the else branch below.
            val cdapResult = enumValues<CdapResult>()[intent.getIntExtra("CdapResult", 7)]
            log.info("Received CDAP result: $cdapResult")

            // The list is not currently being requested
            listRequested = false

            setSearchEnabled(false)
            removeDialog(20)

            // The request flag, search state and busy dialog are reset before this check, so a
            // stopping activity is left able to request the list again when resumed.
            if (isStopping) {
                return
            }

            when (cdapResult.ordinal) {
                0 -> {
                    // Extract the map from the broadcast
                    @Suppress("UNCHECKED_CAST")
                    serviceProviderDetailsMap = intent.getSerializableExtra("CdapList") as HashMap<String, ServiceProviderDetails>

                    log.info("Successfully got CDAP service provider list")

                    // Unregister any ConnectivityReceiver.
                    connectivityReceiver?.unregister(this@ServiceProviderSelectionActivity)
                    connectivityReceiver = null

                    findViewById<ListView>(R.id.selectionListView).adapter = ArrayAdapter<String>(
                            this@ServiceProviderSelectionActivity,
                            R.layout.serviceproviderlistrow,
                            ServiceProviderDetails.getMatchingProviderNames("", serviceProviderDetailsMap))
                }
                1 -> {
                    AppServices.instance.getLoginStarter().start(this@ServiceProviderSelectionActivity)
                    continueLogin()
                }
                2, 3 -> {
                    // Either report a server problem, or show that there is no network connection.
                    if (get<NetworkStatus>().isConnected) {
                        showCdapError(R.string.ERROR_SERVER_ERROR, R.string.error_cdap_server_connection, "Server problem")
                    } else {
                        // We need to display "No network connection", and retry when the
                        // network is reconnected.
                        findViewById<ListView>(R.id.selectionListView).visibility = View.GONE
                        findViewById<TextView>(R.id.noNetworkConnectionText).visibility = View.VISIBLE
                        // After recreation the no-network message is not shown again.
                        if (!isRestored) {
                            ActionDispatcher(this@ServiceProviderSelectionActivity).show(R.string.error_cdap_no_network_connection)
                        }

                        // Now that the UI is updated, register for connection-related broadcast
                        // intents.
                        if (connectivityReceiver == null) {
                            connectivityReceiver = ConnectivityReceiver()
                            connectivityReceiver!!.register(this@ServiceProviderSelectionActivity)
                        }
                    }
                }
                4 -> showCdapError(R.string.ERROR_SERVER_ERROR, R.string.error_cdap_server_coding_error, "JSON problem")
                5 -> showCdapError(R.string.ERROR_SERVER_ERROR, R.string.error_cdap_server_error, "Server problem")
                6 -> showCdapError(R.string.ERROR_DISK_ERROR, R.string.error_cdap_disk_write_error, "Write to disk failed")
                else -> showCdapError(R.string.ERROR_SERVER_ERROR, R.string.error_cdap_unexpected_error, "Unexpected error")
            }
        }
    }

    data class ServiceProviderSelectionConfig(val storedServiceProviderDetailsMap: HashMap<String, ServiceProviderDetails>) {
        /**
         * This copies the shared flag when the config object is built, not when it is read back in
         * onCreate. onPause clears the flag, so the value depends on when the retain call happens.
         */
        val listRequested: Boolean = ServiceProviderSelectionActivity.listRequested
    }
}
