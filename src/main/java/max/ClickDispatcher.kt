/*
 * Routes View clicks to behaviour for each screen through one View.OnClickListener. Each public
 * constructor fixes an integer kind for its target type, and onClick switches on that kind, casts
 * the stored target back to that type and runs that screen's action. Many branches log the user
 * action first. They then go back, start an activity, toggle state, broadcast a change or submit a
 * form through the target's own members. Kind and target are set once and never change, so an
 * instance always performs the same action. OffNetCallFailedDialog is the only type reached
 * through more than one kind, chosen by constructor overload.
 */
package max

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.cysadex.call.frontend.InCallActivity
import com.cysadex.callmanager.frontend.EasyCallManagerForwardNoAnswerView
import com.cysadex.common.PhoneNumberFormatter
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.common.frontend.TextAndCheckboxView
import com.cysadex.contacts.frontend.ChooseChatAddressActivity
import com.cysadex.contacts.frontend.ChooseContactNumberActivity
import com.cysadex.contacts.frontend.ContactDetailsActivity
import com.cysadex.contacts.frontend.ContactEditActivity
import com.cysadex.contacts.frontend.ContactsSettingsActivity
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.emergencycalling.frontend.EmergencyCallingActivity
import com.cysadex.im.frontend.IMNewActivity
import com.cysadex.im.frontend.RecipientsBarFragment
import com.cysadex.im.frontend.conversation.IMFragment
import com.cysadex.login.frontend.IncomingOutgoingSignupActivity
import com.cysadex.login.frontend.OtpLoginActivity
import com.cysadex.login.frontend.PasswordResetActivity
import com.cysadex.meeting.frontend.InviteMeetingParticipantsActivity
import java.util.Locale
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.core.component.get
import org.koin.java.KoinJavaComponent

/** A click handler passed as a plain function, as ChangeExpiredPasswordActivity does. */
typealias ViewClickFunction = (View) -> Unit

/** The recipients of an invite sent without a recipients bar: a new empty set each time. */
private val EmptyRecipientList: MutableSet<Recipient>
  get() = mutableSetOf()

/**
 * The private constructor pairs the kind with the target. Each kind must match the target's real
 * type, because onClick casts without checking and a mismatch throws ClassCastException.
 */
class ClickDispatcher private constructor(private val kind: Int, private val target: Any) :
  View.OnClickListener {
  // The kind numbers follow no order. Kind 29 has no branch of its own in onClick and is handled
  // by its else branch.
  constructor(target: BaseAppCompatActivity) : this(8, target)

  constructor(target: BaseActivity) : this(7, target)

  constructor(target: PasswordResetActivity) : this(21, target)

  // A plain function target is invoked with the clicked view, so any lambda can use this listener
  // type.
  constructor(target: ViewClickFunction) : this(18, target)

  constructor(target: ChangePasswordDialog) : this(26, target)

  constructor(target: ServiceProviderSelectionActivity) : this(6, target)

  constructor(target: SecurityEmailDialog) : this(27, target)

  constructor(target: InCallActivity) : this(1, target)

  constructor(target: IncomingOutgoingSignupActivity) : this(19, target)

  constructor(target: EmergencyCallingActivity) : this(14, target)

  constructor(target: IncomingCallOverlay) : this(24, target)

  constructor(target: ContactDetailsActivity) : this(12, target)

  constructor(target: PriorityCallerFragment) : this(5, target)

  constructor(target: RecipientsBarFragment) : this(16, target)

  constructor(target: ContactEditActivity) : this(13, target)

  constructor(target: OffNetCallFailedDialog) : this(0, target)

  /** The off-net dialog's other buttons: [action] 0 is 'Check again', 1 is 'Use SIM number'. */
  constructor(target: OffNetCallFailedDialog, context: Context, action: Int) : this(30 + action, target)

  constructor(target: OffNetSimNumberDialog) : this(29, target)

  constructor(target: IMNewActivity) : this(15, target)

  constructor(target: ChooseContactNumberActivity) : this(11, target)

  constructor(target: EasyCallManagerForwardNoAnswerView) : this(4, target)

  constructor(target: LoginErrorActivity) : this(22, target)

  constructor(target: IMFragment) : this(17, target)

  constructor(target: ChooseChatAddressActivity) : this(10, target)

  constructor(target: CallManagerFragment) : this(2, target)

  constructor(target: AbstractContactsListFragment) : this(9, target)

  constructor(target: InviteMeetingParticipantsActivity) : this(23, target)

  constructor(target: DevSettingsActivity) : this(28, target)

  constructor(target: CallManagerFragment.ContactNumberDialogFragment) : this(3, target)

  constructor(target: OtpLoginActivity) : this(20, target)

  constructor(target: MessageOverlay) : this(25, target)

  // Only the branch for this instance's kind runs. The clicked view is used only by the hang-up
  // handler, the function target and the signup checkbox lookup.
  override fun onClick(view: View) {
    when (kind) {
      // 'Cancel' only closes the dialog. The 'Check again' and 'Use SIM number' branches below
      // also call onEnd first and then act.
      0 -> (target as OffNetCallFailedDialog).apply {
        OffNetCallFailedDialog.log.logUserAction("Clicked 'Cancel'")
        onEnd()
      }
      1 -> (target as InCallActivity).apply {
        onHangupClicked(view)
      }
      2 -> (target as CallManagerFragment).apply {
        showContactChooser()
      }
      3 -> (target as CallManagerFragment.ContactNumberDialogFragment).apply {
        CallManagerFragment.LOG.logUserAction("Clicked contact button")
        val intent = Intent(activity, ChooseContactNumberActivity::class.java)
        // The result returns to this fragment, not to the activity.
        startActivityForResult(intent, CallManagerFragment.ContactNumberDialogFragment.DEFAULT_REQUEST_CODE)
      }
      4 -> (target as EasyCallManagerForwardNoAnswerView).apply {
        // The logged and broadcast value is the negation of the current state, because the
        // checkbox is toggled only after the broadcast. For example, an unchecked box sends true
        // and then becomes checked.
        EasyCallManagerForwardNoAnswerView.logger.logUserAction(
          "Toggle 'Forward on no answer' checkbox to: ${!checkBox.isChecked}",
        )
        val intent = Intent(
          "com.cysadex.cp.New_Horizon_Communications_1216.USER_CHANGED_CALL_MANAGER",
        ).apply {
          putExtra(
            "EcmForwardNoAnswer",
            !checkBox.isChecked,
          )
        }
        get<Broadcaster>().send(intent)
        checkBox.toggle()
      }
      // requireActivity throws if this fragment is no longer attached when the click arrives.
      5 -> (target as PriorityCallerFragment).apply {
        @Suppress("DEPRECATION")
        requireActivity().onBackPressed()
      }
      6 -> (target as ServiceProviderSelectionActivity).apply {
        // Leaving search mode hides the search bar and shows the normal toolbar again, the same as
        // kind 10.
        findViewById<LinearLayout>(R.id.contactsSearchToolbar).visibility = View.GONE
        findViewById<MaxToolbar>(R.id.toolbar).visibility = View.VISIBLE

        val searchText = findViewById<TextInputEditText>(R.id.contactsSearchEditText)
        // The non-null assertion throws if the input method service is unavailable. Flags 0 hides
        // the keyboard with no extra conditions.
        ContextCompat.getSystemService(this, InputMethodManager::class.java)!!
          .hideSoftInputFromWindow(searchText.windowToken, 0)

        // The field is looked up again instead of reusing searchText. clearComposingText drops
        // pending IME composing state and leaves the typed text.
        findViewById<TextInputEditText>(R.id.contactsSearchEditText).clearComposingText()
      }
      // Kinds 7, 8 and 11 only call onBackPressed. Kinds 15 and 28 do the same with the
      // deprecation warning suppressed.
      7 -> (target as BaseActivity).apply {
        onBackPressed()
      }
      8 -> (target as BaseAppCompatActivity).apply {
        onBackPressed()
      }
      9 -> (target as AbstractContactsListFragment).apply {
        AbstractContactsListFragment.logger.logUserAction("Clicked 'Select contacts to display' button.")
        val intent = Intent(
          activity,
          ContactsSettingsActivity::class.java,
        )
        startActivity(intent)
      }
      10 -> (target as ChooseChatAddressActivity).apply {
        findViewById<LinearLayout>(R.id.contactsSearchToolbar).visibility = View.GONE
        findViewById<MaxToolbar>(R.id.toolbar).visibility = View.VISIBLE

        val searchText = findViewById<TextInputEditText>(R.id.contactsSearchEditText)
        ContextCompat.getSystemService(this, InputMethodManager::class.java)!!
          .hideSoftInputFromWindow(searchText.windowToken, 0)

        // Unlike kind 6, composing text is not cleared here. The fragment is told to leave search
        // mode, and the call is skipped if the fragment is null.
        chooseAddressFragment?.setSearchMode(false)
      }
      11 -> (target as ChooseContactNumberActivity).apply {
        onBackPressed()
      }
      12 -> (target as ContactDetailsActivity).apply {
        ContactDetailsActivity.LOG.logUserAction("Clicked 'Invite to Meeting' button")
        // No invite is made when meetingHelper is null. The address goes through formatForEdit
        // first, so a phone number reaches the meeting in edit format and an e-mail is passed
        // unchanged.
        if (meetingHelper != null) {
          val addressForEdit =
            contactDetailsReader.formatForEdit(
              address,
              addressType,
            )
          meetingHelper?.addParticipantToMeeting(contactName, addressForEdit, "Contact")
        }
      }
      13 -> (target as ContactEditActivity).apply {
        ContactEditActivity.logger.logUserAction("Clicked to select chat address")

        val addresses = hashSetOf<String>().apply {
          email?.takeIf { it.isNotEmpty() }?.run { add(lowercase(Locale.getDefault())) }
          originalChatAddress?.takeIf { it.isNotEmpty() }?.run { add(lowercase(Locale.getDefault())) }
          findViewById<EditText>(R.id.chatAddress).text
            .toString()
            .takeIf { it.isNotEmpty() }
            ?.run { add(lowercase(Locale.getDefault())) }
          addressEntries.forEach {
            it.address?.takeIf { address ->
              address.isNotEmpty()
            }?.run { add(lowercase(Locale.getDefault())) }
          }
        }.toTypedArray()
        // Bundle(1) only sizes the bundle for its single string array.
        val arguments = Bundle(1)
        arguments.putStringArray(
          "chat_addresses",
          addresses,
        )
        val fragment = ContactAddressDialog()
        fragment.arguments = arguments
        fragment.show(
          supportFragmentManager,
          "SelectChatAddressDialog",
        )
      }
      14 -> (target as EmergencyCallingActivity).apply {
        EmergencyCallingActivity.log.logUserAction("Clicked 'Request Permission'")
        // The result arrives later through the callback, which passes the granted flag to
        // onLocationPermissionResult.
        locationPermissionsHelper.requestLocationPermission { granted -> onLocationPermissionResult(granted) }
      }
      15 -> (target as IMNewActivity).apply {
        @Suppress("DEPRECATION")
        onBackPressed()
      }
      16 -> (target as RecipientsBarFragment).apply {
        RecipientsBarFragment.LOG.logUserAction("Clicked 'Add Participants' button")
        // The null second argument means no activity options are passed to the picker launch.
        contactPickerLauncher.launch(
          createPickerIntent(),
          null,
        )
      }
      17 -> (target as IMFragment).apply {
        @Suppress("DEPRECATION")
        requireActivity().onBackPressed()
      }
      18 -> (target as ViewClickFunction).apply {
        invoke(view)
      }
      19 -> (target as IncomingOutgoingSignupActivity).apply {
        // The checkbox is found inside the clicked row, so a click anywhere on the row toggles it.
        // It is flipped before the two states are read, so they include this click.
        val checkBox = view.findViewById<CheckBox>(us.zoom.androidlib.R.id.checkbox)
        checkBox.toggle()
        val isIncoming = findViewById<TextAndCheckboxView>(R.id.incomingView).isChecked
        val isOutgoing = findViewById<TextAndCheckboxView>(R.id.outgoingView).isChecked
        IncomingOutgoingSignupActivity.LOG4.logUserAction(
          "onCheckboxToggled: Incoming $isIncoming outgoing $isOutgoing",
        )
        // Accept is enabled only while both rows are checked. For example, incoming true and
        // outgoing false keeps it disabled.
        findViewById<MaterialButton>(R.id.acceptButton).isEnabled = isIncoming && isOutgoing
      }
      20 -> (target as OtpLoginActivity).apply {
        OtpLoginActivity.LOG.logUserAction("Send validation SMS click")
        readUserId()

        // userName is read after readUserId and asserted non-null, so a null throws here.
        val mailbox = userName!!
        val permissionsHelper = permissionManager
        // A code is requested only for a non-empty mailbox for which validateMailboxLength returns
        // false. Otherwise this click does nothing further.
        if (mailbox.length > 0 && !validateMailboxLength()) {
          if (permissionsHelper.hasRequiredPermissions()) {
            requestValidationCode()
          } else {
            // Without the permissions, the progress dialog is dismissed and the permission request
            // is made instead. No code is requested on this click.
            progressDialog.dismiss()

            PermissionRequester.LOG.info(
              "Request all Rhino permissions groups to be asked pre login",
            )
            permissionsHelper.requestPermissions(
              this,
              Permission.allGroups(),
              Permission.preLoginGroups(),
            )
          }
        }
      }
      21 -> (target as PasswordResetActivity).apply {
        PasswordResetActivity.LOG.logUserAction(
          "Clicked the request reset button - sending password reset email request",
        )
        requestResetLinkViaEmail()
      }
      22 -> (target as LoginErrorActivity).apply {
        LoginErrorActivity.LOG.logUserAction("Clicked 'Try Again' button")
        val intent = Intent(applicationContext, OtpLoginActivity::class.java)
        // NEW_TASK together with CLEAR_TASK starts the login screen in a fresh task. finish also
        // closes this error screen.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
      }
      23 -> (target as InviteMeetingParticipantsActivity).apply {
        InviteMeetingParticipantsActivity.LOGGER.logUserAction("Clicked 'Invite to meeting'")

        val meeting = meetingHelper
        // Nothing is sent when there is no meeting helper or when checkInCallBlocked reports true.
        // The return leaves onClick only.
        if (meeting == null || meeting.checkInCallBlocked()) {
          return
        }

        val adapter = recipientsBar

        if (adapter != null) {
          // Invites go out only after pending text is processed and both meetingInfo and chatInfo
          // are present. sendInvites runs in a coroutine tied to the activity's lifecycle. If
          // either info is missing, a short please-wait toast is shown instead.
          if (adapter.processPendingText()) {
            if (meetingInfo != null && chatInfo != null) {
              lifecycleScope.launch {
                sendInvites()
              }
            } else {
              ToastHelper.showToast(this, R.string.please_wait, applicationContext, Toast.LENGTH_SHORT)
            }
          } else {
            // Go back to the first page
            viewPager!!.currentItem = 0
          }
        } else {
          // With no recipients bar, inviteRecipients receives a new, empty set.
          inviteRecipients(EmptyRecipientList)
        }
      }
      24 -> (target as IncomingCallOverlay).apply {
        IncomingCallOverlay.LOG.logUserAction("Clicked to dismiss the incoming call overlay")
        onEnd()
      }
      25 -> (target as MessageOverlay).apply {
        // The message text is logged as it stands, before the overlay ends.
        MessageOverlay.log.logUserAction(
          "Clicked to dismiss message overlay with message: ${getMessageText().text}",
        )
        onEnd()
      }
      26 -> (target as ChangePasswordDialog).apply {
        ChangePasswordDialog.log.logUserAction("Clicked on OK button on the change password dialog")
        // Both settings dialogs record the same event and differ only in the label. The tracker is
        // fetched from Koin on each click.
        AnalyticsTracker.trackEventWithData(
          KoinJavaComponent.get(AnalyticsTracker::class.java),
          "Setting changed",
          "Setting changed",
          "Password",
          false,
          8,
        )
        submitPasswordChange()
      }
      27 -> (target as SecurityEmailDialog).apply {
        SecurityEmailDialog.LOG.logUserAction(
          "Clicked on OK button on the change security email dialog",
        )
        AnalyticsTracker.trackEventWithData(
          KoinJavaComponent.get(AnalyticsTracker::class.java),
          "Setting changed",
          "Setting changed",
          "Security email",
          false,
          8,
        )
        submitChange()
      }
      28 -> (target as DevSettingsActivity).apply {
        @Suppress("DEPRECATION")
        onBackPressed()
      }
      30 -> (target as OffNetCallFailedDialog).apply {
        OffNetCallFailedDialog.log.logUserAction("Clicked 'Check again'")
        onEnd()
        // The server is asked again to prepare the call; a second failure shows this dialog again.
        ByodCallPreparer(context).prepareByodCall(targetNumber)
      }
      31 -> (target as OffNetCallFailedDialog).apply {
        OffNetCallFailedDialog.log.logUserAction("Clicked 'Use SIM number'")
        onEnd()
        // Like the access number, the number is let past the outgoing-call interception, and
        // called on the SIM.
        (numberLazy.value as TimedValue).tag = targetNumber
        // The call is placed on the SIM only after the dialog has ended and the number has been
        // tagged.
        KoinJavaComponent.get<NativeTelephony>(NativeTelephony::class.java).placeCall(context, targetNumber, null, null)
      }
      else -> (target as OffNetSimNumberDialog).apply {
        // The OK click of the SIM-number dialog arrives here as kind 29, and so does any other
        // kind without a branch. If editText is null, toString yields the text "null".
        val number = offNetSimNumberEntryBox.editText?.text.toString()
        // Only a hash of the entered number is logged.
        OffNetSimNumberDialog.LOG.info(
          "Entered SIM number '${PiiRedactor.instance.hash(number)}'",
        )

        // The result of formatE164Static, which may be null, is what is checked and stored.
        val formatted = get<PhoneNumberFormatter>()
          .formatE164Static(
            number,
          )

        // A valid start is non-empty, begins with '+' and has at least 8 characters. For example,
        // '+1555123' (8 characters) passes, '+155512' (7) fails, and null fails.
        fun isOffNetUserStart(string: String?): Boolean = string?.run {
          isNotEmpty() && startsWith("+") && this.length >= 8
        }
          ?: false

        // The number must not contain the signed-in user's own number
        fun isOffNetNotSameAsMainUser(string: String?): Boolean = string?.let {
          // The stored username must be set, or the assertion throws. The check is a substring
          // test, so any formatted number that contains the username is rejected.
          val username = get<PpsStore>().username!!
          !it.contains(username)
        }
          ?: false

        val isValid = isOffNetUserStart(formatted) && isOffNetNotSameAsMainUser(formatted)
        val key = "off net sim number"
        // A valid number is stored under the key, then the dialog closes and the callback is told.
        // An invalid one removes any earlier stored value and shows an alert, leaving this dialog
        // open.
        if (isValid) {
          OffNetSimNumberDialog.LOG.logUserAction(
            "Clicked OK to set off-net SIM number to '${PiiRedactor.instance.hash(
              formatted,
            )}'",
          )
          PreferenceStore2.putString(key, formatted, false)
          dismiss()
          callback.onSimNumberSet()
        } else {
          OffNetSimNumberDialog.LOG.logUserAction(
            "Clicked OK with invalid SIM number '${PiiRedactor.instance.hash(
              formatted,
            )}'",
          )
          PreferenceStore2.remove(key, false)
          // The alert is built on the hosting activity, and requireActivity throws if the dialog
          // is detached.
          AlertDialog.Builder(requireActivity())
            .apply {
              setTitle(R.string.set_off_net_sim_number_dialog_invalid_input_title)
              setMessage(R.string.set_off_net_sim_number_dialog_invalid_input_explanation)
              setPositiveButton(
                R.string.global_OK,
                InvalidSimNumberOkListener,
              )
            }.show()
        }
      }
    }
  }
}

/** Phone numbers get the edit format; other addresses (e-mail) are used as they are. */
private fun PhoneNumberFormatter.formatForEdit(address: String?, mimeType: String?): String? =
    if (mimeType == android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE) formatForEdit(address) else address

/** The address an e-mail or phone row holds. */
private val ContactDetail.address: String?
    get() = value()
