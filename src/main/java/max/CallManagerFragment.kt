package max

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputLayout
import com.cysadex.callmanager.frontend.CallManagerForwardingNumberView
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.cp.New_Horizon_Communications_1216.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.get
import org.koin.core.component.inject
import max.EnumMappings as ActionChecks

/**
 * Abstract base class for a Fragment that has a forwarding number. It handles
 * displaying and choosing the number.
 */
abstract class CallManagerFragment : BoundServiceFragment() {

    protected var callManagerService: CallManagerService? = null
    protected var dataLoaded = false
    protected var forwardingNumberView: CallManagerForwardingNumberView? = null

    // Set when a refresh was attempted without a service, so that it is
    // retried once the service connects.
    private var serviceUnbound = false

    private val dataStore: ConnectionManager by inject()
    private val numberFormatter: ContactNumberUtils by inject()
    private val commonService: PhoneNumberFormatter by inject()

    // The name of the tab being displayed, used for analytics.
    protected abstract val tabName: String

    /** The call manager status behind the settings row (ClickHandler2 opens the screen for it). */
    val viewModel = StatusModel()

    /** Nothing here tells a BCM or Easy status apart yet, so the row opens the profile choice. */
    class StatusModel {
        @JvmField
        var status: CallManagerStatus = CallManagerStatus.DefaultCallManagerStatus
    }

    // The number to pre-fill in the forwarding number dialog.
    protected open val defaultNumber: String?
        get() = null

    // Get the string holding the forwarding number and show it to the user
    protected fun displayForwardingNumber(forwardingNumber: String?) {
        // Only update the display if we have a different number
        if (forwardingNumber.isNullOrEmpty() || forwardingNumber != forwardingNumberView!!.forwardingNumber) {
            v.info("Forwarding number has changed - redisplay")

            // First, work out the display version of the number
            forwardingNumberView!!.setSummary(commonService.formatForDisplay(forwardingNumber))

            // Then format the number again in the background and show the result
            lifecycleScope.launch {
                // Formatting runs on the IO dispatcher. The result is applied back in
                // lifecycleScope, and the work is cancelled if the fragment's lifecycle is
                // destroyed first.
                val formattedNumber = withContext(dataStore.dispatchers.io()) {
                    numberFormatter.formatNumberAsPossibleName(forwardingNumber ?: "")
                }
                forwardingNumberView?.setSummary(formattedNumber)
                // The number is stored only after formatting finishes, so a second call with the
                // same number before then passes the check above and formats again.
                forwardingNumberView?.forwardingNumber = forwardingNumber
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before calling super.onCreate(), so the fragment instance is retained
        retainInstance = true
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        v.logLifecycleEvent()
        menu.clear()
        inflater.inflate(R.menu.call_manager_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Nothing can be refreshed until the service is bound
        val appService = appService
        if (appService == null) {
            v.logLifecycleEvent()
            // The item is consumed without calling the superclass, so no menu item does anything
            // until the service is bound.
            return true
        }

        return when (item.itemId) {
            R.id.call_manager_refresh -> {
                v.logUserAction("Clicked 'Refresh' from menu")
                // If the check fails, nothing is refreshed, but the item still counts as handled.
                if (ActionChecks.canPerformAction(1, R.string.error_toast_preamble_update)) {
                    appService.setRefreshing(true)
                    refreshMailbox()
                    get<AnalyticsTracker>().trackEvent("Tab refreshed", "Tab", tabName)
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * This class never sets dataLoaded, so every resume retries the load until a subclass sets it.
     */
    override fun onResume() {
        if (!dataLoaded) {
            // We haven't loaded data yet. Try to load it now.
            refreshMailbox()
        }

        super.onResume()
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        super.onServiceConnected(name, service)
        // Throws if the binder is null or is not a RemoteServiceInterface2.
        val binder = (service as? RemoteServiceInterface2)!!
        callManagerService = binder.getCallManager()

        // Throws if appService is still null at this point.
        val contentValues = appService!!.mailboxValues
        if (contentValues != null) {
            contentValues.getAsString("number")
        } else {
            v.warn("Unable to get mailbox data")
        }
        // Completes the refresh deferred by refreshMailbox while callManagerService was null.
        if (serviceUnbound) {
            // Retry a refresh that was attempted while there was no service
            refreshMailbox()
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        // Cleared so that refreshes made until the next connection are deferred through
        // serviceUnbound.
        callManagerService = null
        super.onServiceDisconnected(name)
    }

    /**
     * Re-fetches the mailbox data
     */
    private fun refreshMailbox() {
        // Local copy so the null check holds for the call below.
        val callManagerService = callManagerService
        if (callManagerService == null) {
            serviceUnbound = true
        } else {
            callManagerService.refresh()
            // Cleared only after refresh() returns, so a refresh that throws is retried on the
            // next connection.
            serviceUnbound = false
        }
    }

    /**
     * Binds the forwarding number view to the contact chooser
     */
    protected fun bindForwardingNumberView(summaryView: View) {
        // If the view is not found, no listener is attached and displayForwardingNumber will throw
        // on its non-null assertion.
        forwardingNumberView = summaryView.findViewById<CallManagerForwardingNumberView>(R.id.call_manager_forwarding_number)?.apply {
            setOnClickListener(ClickDispatcher(this@CallManagerFragment))
        }
    }

    fun showContactChooser() {
        if (ActionChecks.canPerformAction(1, R.string.error_toast_preamble_update)) {
            // The fragment's own manager (a child one inside the settings screen), which the
            // dialog's target fragment must belong to. Throws if the fragment is not attached.
            val tran = parentFragmentManager.beginTransaction()
            // Adding to the back stack means Back dismisses the dialog by popping this
            // transaction.
            tran.addToBackStack(null)

            // Create and show the dialog
            val dfrag = ContactNumberDialogFragment()

            // Store the number if one is set
            val bundle = Bundle()
            // Same key that the dialog uses when saving its state. The value may be null.
            bundle.putString("forwarding_number", defaultNumber)

            // Set the bundle and request code
            dfrag.arguments = bundle
            dfrag.setTargetFragment(this@CallManagerFragment, 0)
            dfrag.show(tran, "ContactNumberChooserDialogFragment")
        }
    }

    /**
     * Dialog for entering a forwarding number
     */
    class ContactNumberDialogFragment : BaseDialogFragment() {

        lateinit var numberEntryBox: TextInputLayout
        private val commonService: PhoneNumberFormatter by inject()

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // Only results for DEFAULT_REQUEST_CODE (0) are handled here.
            if (requestCode == DEFAULT_REQUEST_CODE) {
                if (resultCode == Activity.RESULT_OK) {
                    v.info("User picked a contact")
                    // Throws if an OK result arrives with no intent.
                    val number = data!!.getStringExtra("ContactNumber")
                    numberEntryBox.editText?.setText(number)
                } else {
                    // Either they've backed out or nothing has been chosen
                    v.info("User did not choose a contact")
                }
            } else {
                // The request code didn't match - pass onto the base handler
                super.onActivityResult(requestCode, resultCode, data)
            }
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

            super.onCreateDialog(savedInstanceState)

            // Build and show the dialog
            val inflater = ContextCompat.getSystemService(requireActivity(), LayoutInflater::class.java)!!
            // No parent is passed because the AlertDialog supplies one when the view is set.
            @SuppressLint("InflateParams")
            val forwardingDialog = inflater.inflate(R.layout.call_manager_forward_dialog, null)

            val forwardNumberEditText: View = forwardingDialog.findViewById(R.id.call_manager_forward_edit_text)
            numberEntryBox = forwardNumberEditText as TextInputLayout
            numberEntryBox.setEndIconOnClickListener(ClickDispatcher(this@ContactNumberDialogFragment))

            numberEntryBox.editText?.addTextChangedListener(TextWatcherAdapter.AfterTextChangedWatcher { editable ->
                v.debug("afterTextChanged: ${editable.toString()}")

                // Enable the OK button only when a number has been entered
                val dialogToChange = dialog as? AlertDialog
                // Assumes the dialog built below already exists; a text change before then throws.
                val button: Button = UiUtils.run { dialogToChange!!.getPositiveButton() }
                // Any non-empty text enables OK, including whitespace only.
                button.isEnabled = editable != null && editable.isNotEmpty()
            })

            val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())
            alertDialogBuilder.setView(forwardingDialog)
            alertDialogBuilder.setTitle(R.string.call_manager_forward_dialog_title)
            alertDialogBuilder.setPositiveButton(R.string.global_OK, ForwardingDialogClickListener(this@ContactNumberDialogFragment, 0))
            alertDialogBuilder.setNegativeButton(R.string.global_Cancel, ForwardingDialogClickListener(this@ContactNumberDialogFragment, 1))
            val dialog = alertDialogBuilder.create()
            // A stray touch outside the dialog cannot dismiss it and lose the typed number.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setOnShowListener(WarningDialogListener(this@ContactNumberDialogFragment, savedInstanceState))
            return dialog
        }

        override fun onSaveInstanceState(outState: Bundle) {
            // Saved under the same key as the initial argument.
            outState.putString("forwarding_number",
            numberEntryBox.editText?.getText().toString())
            super.onSaveInstanceState(outState)
        }

        companion object {
            // The request code whose results this dialog handles
            const val DEFAULT_REQUEST_CODE = 0
        }
    }

    companion object {
        /**
         * Shared by the nested dialog class, which logs through it too.
         */
        private val v = AppLog2(CallManagerFragment::class.java)

        @JvmField
        val LOG = v
    }
}
