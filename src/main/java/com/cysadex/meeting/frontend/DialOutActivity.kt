/*
 * Screen for dialling a phone participant into a meeting. The user types or picks a number and
 * display name, and the dial-out and cancel actions go to the MeetingControl obtained once the
 * bound service connects. State comes back through broadcasts: a DIAL_OUT_STATE_CHANGE for this
 * meeting id drives updateDialOutState, which sets the status text and locks or unlocks the form.
 * A MEETING_STATE_CHANGE to idle finishes the activity with RESULT_FIRST_USER. The button handlers
 * dereference meetingService with !!, so they rely on onServiceConnected having run first.
 */
package com.cysadex.meeting.frontend

import androidx.core.content.ContextCompat
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.os.IBinder
import android.text.TextWatcher
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.contacts.frontend.ChooseContactNumberActivity
import com.cysadex.cp.New_Horizon_Communications_1216.R
import max.FilteredReceiver
import max.AppLog2
import max.AnalyticsTracker
import max.BrandingUtils
import max.DialOutClickHandler
import max.DialState as DialOutState
import max.EditorActionHandler
import max.DialOutItemClickListener as ItemClickListener
import max.MeetingControl
import max.PhoneNumberAutoCompleteAdapter
import max.Recipient
import max.RemoteServiceInterface2
import max.ServiceBoundActivity
import max.TextWatcherAdapter
import org.koin.core.component.get
import org.koin.core.component.inject
import us.zoom.sdk.MeetingStatus
import java.util.regex.Pattern

// UI for a meeting participant dialling out

class DialOutActivity : ServiceBoundActivity() {

    /**
     * Bound in onCreate after setContentView. The text watcher and state updates read these
     * fields, so the views must exist before either runs.
     */
    private lateinit var numberField: AutoCompleteTextView
    private lateinit var numberFieldLayout: TextInputLayout
    private lateinit var displayNameField: EditText
    private lateinit var displayNameFieldLayout: TextInputLayout

    /**
     * Nullable because the lookup casts to TextView?; when the view is absent, updateDialOutState
     * skips the status text.
     */
    private var statusText: TextView? = null
    private lateinit var toolbar: MaxToolbar

    private lateinit var cancelButton: Button
    private lateinit var dialOutButton: Button

    /**
     * Read from the "meeting id" extra. It is the key for every MeetingControl call and the filter
     * for dial-out broadcasts.
     */
    private var meetingId: String? = null
    /**
     * Stays null until onServiceConnected assigns it.
     */
    private var meetingService: MeetingControl? = null

    private val branding by inject<BrandingUtils>()

    /**
     * Shared by both fields, so every edit recomputes the button state. Dial-out is enabled only
     * when both fields are non-empty and the whole number consists of digits, '-', '+', '(', ')'
     * and spaces. For example, "+1 (234) 567-8900" enables the button, while "555x" or an empty
     * name disables it.
     */
    private val textWatcher: TextWatcher = TextWatcherAdapter.OnTextChangedWatcher {
        dialOutButton.isEnabled = numberField.text.isNotEmpty() &&
                displayNameField.text.isNotEmpty() &&
                Pattern.matches("[\\d\\-+() ]+", numberField.text.toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered here and unregistered in onDestroy, so state broadcasts are handled for the
        // activity's whole lifetime.
        stateReceiver.register(this)
        meetingId = intent.getStringExtra("meeting id")

        // Find all the UI elements, and set up listeners where needed.
        setContentView(R.layout.dial_out_activity)
        toolbar = findViewById<View>(R.id.dial_out_toolbar) as MaxToolbar
        statusText = findViewById<View>(R.id.status_text) as TextView?
        numberField = findViewById<View>(R.id.number_field) as AutoCompleteTextView
        numberFieldLayout = findViewById<View>(R.id.number_field_layout) as TextInputLayout
        displayNameField = findViewById<View>(R.id.display_name_field) as EditText
        displayNameFieldLayout = findViewById<View>(R.id.display_name_field_layout) as TextInputLayout

        numberField.addTextChangedListener(textWatcher)
        displayNameField.addTextChangedListener(textWatcher)

        dialOutButton = findViewById<View>(R.id.dial_out_button) as Button
        cancelButton = findViewById<View>(R.id.cancel_button) as Button

        val numberAdapter = PhoneNumberAutoCompleteAdapter(this)
        numberField.setAdapter(numberAdapter)
        numberField.onItemClickListener =
            ItemClickListener(numberAdapter,
                this
            )
        displayNameField.setOnEditorActionListener(EditorActionHandler(this))
        // Click listener for the end icon of the number field
        numberFieldLayout.setEndIconOnClickListener(DialOutClickHandler(this,0))

        setSupportActionBar(toolbar)
        toolbar.setBackNavigation()
        toolbar.setNavigationOnClickListener(DialOutClickHandler(this,1))

        // Reading the delegated property forces the lazy Koin injection to resolve during
        // onCreate.
        branding
    }

    /*On click event for contact picker.*/
    fun onContactPickerClicked(view: View) {
        LOG.logUserAction("Clicked 'Contact Picker")
        val i = Intent(this, ChooseContactNumberActivity::class.java)
        // The picked contact comes back in onActivityResult under this request code.
        startActivityForResult(i, CHOOSE_IM_CONTACT)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled picks are ignored. On RESULT_OK, data must be non-null
        // because of the !! below.
        if (requestCode == CHOOSE_IM_CONTACT && resultCode == Activity.RESULT_OK) {
            //  new contact has been selected
            LOG.logUserAction("Changed IM contact choices: $data")
            val number: String? = data!!.getStringExtra("ContactNumber")
            val name: String? = data.getStringExtra("ContactNameKey")

            // Only fills the form through showSelectedParticipant; no call is placed until the
            // user presses dial-out.
            val participant = Recipient.fromNumber(name, number)
            showSelectedParticipant(participant)
        }
    }

    /* On cancel click, stop dialing out immediately */
    fun onCancelClicked(view: View) {
        LOG.logUserAction("Clicked 'Cancel'")
        // The form is not touched here. It changes only when updateDialOutState runs with the
        // resulting state.
        meetingService!!.disconnect(meetingId!!)
    }

    /* Dials out to the entered number, using the entered display name. */
    fun onDialOutClicked(view: View) {
        LOG.logUserAction("Clicked 'Dial-out'")
        get<AnalyticsTracker>().trackEventWithData("Inviting participants to Meeting", "From", "Dial out")

        // The regex in the text watcher only restricts characters; the !! additionally requires
        // formatE164Static to return a non-null E.164 string.
        val number = get<PhoneNumberFormatter>().formatE164Static(numberField.text.toString())!!
        val participant = Recipient(displayNameField.text.toString(),
            number, isSystem = false, isPhone = true, label = null)

        // Any later change to the form comes through updateDialOutState, not from this call.
        meetingService!!.updateParticipant(meetingId!!, participant)
    }

    /* Updates the form with the status of the current dial out. If the dial
     out is active then disables the text fields so the user cannot edit them. */
    private fun updateDialOutState(state: DialOutState) {
        var statusString: String? = null
        val description = state.stringRes
        // A stringRes of 0 or less means there is no description, so the status text is set to
        // null (cleared) while the colour is still applied.
        if (description > 0) {
            statusString = getString(description)
        }
        val colour = ContextCompat.getColor(this, state.colorRes)

        val statusTextField = statusText
        statusTextField?.let {
            it.text = statusString
            it.setTextColor(colour)
            // Passing the current typeface keeps its family and only adds bold.
            it.setTypeface(it.typeface, Typeface.BOLD)
        }


        // Disable the cancel button when the participant is being removed:

        if (DialOutState.IN_PROGRESS == state) {
            // IN_PROGRESS enables cancel again, undoing the disable from an earlier CANCELLING
            // state.
            cancelButton.isEnabled = true
        } else if (DialOutState.CANCELLING == state) {
            cancelButton.isEnabled = false
        } else if (DialOutState.SUCCESS == state) {
            // Reset the form after a successful dial out
            numberField.setText(null)
            displayNameField.setText(null)
        }

        // Disable all text fields so the user cannot edit them during a dial
        // out or cancelling:
        val isActive = state.isActive
        // editable is the inverse of isActive. During an active dial-out the fields cannot be
        // focused or edited, dial-out is hidden and cancel is shown; otherwise the reverse.
        val editable = !isActive
        numberField.isFocusable = editable
        numberField.isFocusableInTouchMode = editable
        numberField.isEnabled = editable
        numberFieldLayout.isEnabled = editable
        displayNameField.isFocusable = editable
        displayNameField.isFocusableInTouchMode = editable
        displayNameFieldLayout.isEnabled = editable

        dialOutButton.visibility = if (editable) View.VISIBLE else View.GONE
        cancelButton.visibility = if (isActive) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, so no state update reaches the views during
        // teardown.
        stateReceiver.unregister(this)
        super.onDestroy()
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder) {
        super.onServiceConnected(name, service)

        // The binder must implement RemoteServiceInterface2; any other binder makes the as? yield
        // null, which fails the !!.
        val binder = (service as? RemoteServiceInterface2)!!
        meetingService = binder.getMeetingControl()

        // If the service no longer has this meeting, the screen closes with RESULT_FIRST_USER, the
        // same result the receiver sets when the meeting goes idle.
        if (!meetingService!!.hasParticipant(meetingId!!)) {
            LOG.info("Finish activity since meeting has ended onServiceConnected")
            setResult(Activity.RESULT_FIRST_USER)
            finish()
            return
        }

        // Reset the UI to the last state of this dial out.
        val outRequest = meetingService!!.getStatus(meetingId!!)
        // A null status means there is no earlier dial-out, and the form keeps the state onCreate
        // left it in.
        if (outRequest != null) {

            // Focusability is turned off only around setText and restored afterwards.
            // updateDialOutState below then sets the final focus state from the dial-out state.
            numberField.isFocusable = false
            numberField.setText(outRequest.number)
            numberField.isFocusable = true
            displayNameField.setText(outRequest.displayName)

            updateDialOutState(outRequest.state)
        }
    }

    /* Updates the UI to reflect a participant selected by the user
    but does not dial out by default */
    fun showSelectedParticipant(participant: Recipient) {

        LOG.logUserAction("Selected participant from list: $participant")
        // Both fields are filled from the recipient, so the text watcher enables dial-out whenever
        // the name is non-empty and the number passes its pattern.
        val number = participant.formattedNumber
        val nameOrNumber = participant.getNameOrNumber()
        numberField.setText(number)
        displayNameField.setText(nameOrNumber)
        //Focus on Name Field
        displayNameField.requestFocus()
    }

    companion object {
        private val LOG = AppLog2(DialOutActivity::class.java)

        /**
         * Request code matched in onActivityResult.
         */
        private val CHOOSE_IM_CONTACT = 1
    }

    /**
     * Property initialisers run during construction, before onCreate, so the register call in
     * onCreate always sees this receiver.
     */
    private val stateReceiver: FilteredReceiver = object : FilteredReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Dial-out updates for a different meeting id are ignored. Meeting state changes,
            // handled below, are not filtered by id.
            if ("com.cysadex.cp.New_Horizon_Communications_1216.meeting.DIAL_OUT_STATE_CHANGE" == action && meetingId == intent.getStringExtra("meeting id")) {
                // Update the UI after the dial out state has changed
                val state = intent.getSerializableExtra("dial-out state") as DialOutState
                LOG.info("Received dial-out state change broadcast, state: $state")
                updateDialOutState(state)
                setResultCode(0)
            }
            else if ("com.cysadex.cp.New_Horizon_Communications_1216.meeting.MEETING_STATE_CHANGE" == action) {
                // close the DialOut screen if the meeting has ended.
                val meetingStatus = intent.getSerializableExtra("meeting state") as? MeetingStatus
                // Only MEETING_STATUS_IDLE finishes the screen. Other statuses, and a missing or
                // wrongly typed extra (null via as?), are ignored.
                if (MeetingStatus.MEETING_STATUS_IDLE == meetingStatus) {
                    LOG.info("Finish activity since meeting has ended onReceive")
                    setResult(Activity.RESULT_FIRST_USER)
                    finish()
                }
            }
        }

        // Registers exactly the two actions that onReceive handles.
        override fun createIntentFilter(): IntentFilter {
            val filter = IntentFilter()
            filter.addAction("com.cysadex.cp.New_Horizon_Communications_1216.meeting.DIAL_OUT_STATE_CHANGE")
            filter.addAction("com.cysadex.cp.New_Horizon_Communications_1216.meeting.MEETING_STATE_CHANGE")
            return filter
        }
    }

}
