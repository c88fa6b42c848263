/*
 * Acts as one click handler shared by many unrelated dialogs. Each constructor records a kind code
 * plus the two objects that dialog needs, and onClick switches on that code to run the matching
 * action. The target and extra fields are typed Any? and cast back inside each branch, so a branch
 * works only when it was built through the constructor that sets its code. The which value the
 * dialog reports selects list items or buttons, and several branches use it directly as an array
 * or list index.
 */
package max

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.cysadex.call.OutgoingCallOption
import com.cysadex.call.frontend.InCallActivity
import com.cysadex.call.frontend.MakeCallActivity
import com.cysadex.contacts.frontend.ChooseChatAddressActivity
import com.cysadex.ctd.frontend.CallbackNumbersActivity
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.AppService
import com.cysadex.engine.EngineNotificationType
import com.cysadex.im.MessageNotifier
import com.cysadex.im.frontend.conversation.IMFragment
import com.cysadex.login.frontend.LoginActivity
import org.koin.core.component.get
import java.util.TimeZone

class DialogClickListener2 : DialogInterface.OnClickListener {
    /**
     * Branch selector, set once by each constructor. Values run from 0 to 19 with no gaps, and 19
     * has no numbered branch of its own in onClick.
     */
    @JvmField val kind: Int
    /**
     * First payload of the branch. It is usually the activity, fragment or dialog to act on, but
     * for kinds 2, 3, 5 and 17 it holds an array or string instead.
     */
    @JvmField val target: Any?
    @JvmField val extra: Any?

    constructor(activity: MakeCallActivity, extra: List<OutgoingCallOption>) {
        kind = 1
        target = activity
        this.extra = extra
    }

    constructor(activity: InCallActivity, extra: Bundle) {
        kind = 0
        target = activity
        this.extra = extra
    }

    constructor(activity: CallbackNumbersActivity, extra: String) {
        kind = 6
        target = activity
        this.extra = extra
    }

    /**
     * Kind 17 swaps the usual order: the numbers array goes in target and the picker goes in
     * extra.
     */
    constructor(
        numbers: Array<String>?,
        listener: CallbackNumberPicker) {
        kind = 17
        target = numbers
        this.extra = listener
    }

    constructor(activity: LoginActivity, notificationId: EngineNotificationType) {
        kind = 14
        target = activity
        this.extra = notificationId
    }

    /**
     * Kind 3 stores two strings. onClick reads target as a display name and extra as a contact id,
     * whatever the parameter names say.
     */
    constructor(addr: String?, reason: String?) {
        kind = 3
        target = addr
        this.extra = reason
    }

    constructor(fragment: ErrorDialog, url: String?) {
        kind = 9
        target = fragment
        this.extra = url
    }

    /**
     * Kinds 5 and 2 also keep the address array in target and the dialog in extra.
     */
    constructor(
        addresses: Array<String>,
        fragment: ContactAddressDialog) {
        kind = 5
        target = addresses
        this.extra = fragment
    }

    constructor(
        addresses: Array<String?>,
        fragment: ContactChatFragment.SelectAddressDialog) {
        kind = 2
        target = addresses
        this.extra = fragment
    }

    constructor(adapter: CallbackNumbersAdapter, config: CallbackNumbersActivity.MyPhonesConfig) {
        kind = 7
        target = adapter
        this.extra = config
    }

    constructor(dialog: DeleteMessageDialog, context: FragmentActivity) {
        kind = 18
        target = dialog
        this.extra = context
    }

    constructor(action: DialogAction, context: Context) {
        kind = 16
        target = action
        this.extra = context
    }

    constructor(dialog: CallerIdOptionsDialog, ids: Array<CallerIdOption>) {
        kind = 19
        target = dialog
        this.extra = ids
    }

    constructor(callback: DialogInterfaceCallback, context: Context) {
        kind = 8
        target = callback
        this.extra = context
    }

    constructor(fragment: InvalidAddressDialogFragment, address: String?) {
        kind = 4
        target = fragment
        this.extra = address
    }

    constructor(dialog: CannotAddContactsDialogFragment, buddies: List<*>) {
        kind = 11
        target = dialog
        this.extra = buddies
    }

    constructor(fragment: MainTabHelper, url: String?) {
        kind = 10
        target = fragment
        this.extra = url
    }

    /**
     * The array overload gives kind 12 (delete conversations) and the single String overload below
     * gives kind 13 (leave one conversation), so the argument type alone picks the action.
     */
    constructor(fragment: CurrentChatsFragment, conversationIds: Array<String>) {
        kind = 12
        target = fragment
        this.extra = conversationIds
    }

    constructor(fragment: CurrentChatsFragment, conversationId: String) {
        kind = 13
        target = fragment
        this.extra = conversationId
    }

    constructor(picker: TimeZonePickerDialog, ids: List<String?>) {
        kind = 15
        target = picker
        this.extra = ids
    }

    /**
     * Each branch casts target and extra back to the types its constructor took, so a pair of the
     * wrong types fails with a ClassCastException.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val activity: InCallActivity = target as InCallActivity
                val args: Bundle = extra as Bundle
                // Item 0 passes the bundle's mobileNumber to the active call and shows a centred
                // long toast. Item 1 triggers a call jump only when a proximity sensor exists, so
                // item 1 without a sensor just dismisses, like any other value.
                if (which == 0) {
                    InCallActivity.LOG.logUserAction("Chose to switch to mobile")
                    val phoneNumber = args.getString("mobileNumber")
                    activity.analytics.trackEvent("Switch to cell")
                    activity.activeCall!!.switchToMobile(phoneNumber)

                    // The toast shows an inflated custom layout, attached through its view
                    // property, rather than plain text.
                    val layout = activity.layoutInflater.inflate(R.layout.call_switch_to_cell_toast, null)
                    val toast = Toast(activity)
                    toast.duration = Toast.LENGTH_LONG

                    // Show the toast in the centre of the screen
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.view = layout
                    toast.show()
                } else if ((which == 1) && (activity.proximitySensor != null)) {
                    activity.doCallJump()
                } else {
                    // Cancel
                    dialog.dismiss()
                }
            }

            1 -> {
                val activity: MakeCallActivity = target as MakeCallActivity
                val options: List<OutgoingCallOption> = extra as List<OutgoingCallOption>
                // which indexes the options list directly, so the list must be in the same order
                // as the items shown. For example, which 2 sets options[2] as the call type before
                // placeCall runs.
                activity.callType = options[which]
                activity.placeCall()
            }
            2 -> {
                val addresses: Array<String?> = target as Array<String?>
                val selectDialog: ContactChatFragment.SelectAddressDialog =
                    extra as ContactChatFragment.SelectAddressDialog

                ContactChatFragment.LOG.logUserAction(
                    "Chose to link with chat address: " + PiiRedactor.instance.hash(
                        addresses[which]))

                // The dialog's target fragment must be a ContactChatFragment. The safe cast
                // followed by !! makes any other fragment, or none, throw.
                val fragment: ContactChatFragment = (selectDialog.targetFragment as? ContactChatFragment)!!

                val selectedChatAddress = addresses[which]
                // A null entry in the address array is handled as the cancel choice: it sets
                // RESULT_CANCELED and returns no address.
                if (selectedChatAddress != null) {
                    ContactChatFragment.LOG.info("User has chosen a chat address: " + PiiRedactor.instance.hash(selectedChatAddress))
                    // Pass on the chat address the user chose
                    val resultIntent = Intent()
                    resultIntent.putExtra(
                        "ChatAddressKey",
                        selectedChatAddress)
                    fragment.requireHostActivity().setResult(Activity.RESULT_OK, resultIntent)
                } else {
                    ContactChatFragment.LOG.info("User has cancelled choosing a chat address")
                    // No chat address was selected
                    fragment.requireHostActivity().setResult(Activity.RESULT_CANCELED)
                }

                // Both outcomes finish the host activity, so the result set just above is what
                // that activity's caller receives.
                fragment.requireHostActivity().finish()
                dialog.dismiss()
            }
            3 -> {
                // When no display name is present, the log uses the hashed contact id instead, so
                // the raw id is not written.
                val displayName = target as String?
                val contactId = extra as String?
                DeleteContactDialog.LOG.logUserAction(
                    "Cancelled deletion of contact: " + (displayName ?: PiiRedactor
                        .instance.hash(contactId)))
                DeleteContactDialog.analytics.trackEventWithData("Contact deleting", "Action completed", "Cancelled")
            }
            4 -> {
                val fragment = target as InvalidAddressDialogFragment
                val chosenAddress = extra as String?
                InvalidAddressDialogFragment.LOG.logUserAction("Dismiss invalid address popup")
                // The invalid-address popup is dismissed first. The add-address dialog then opens
                // prefilled with the chosen address, shown through the activity's fragment
                // manager.
                dialog.dismiss()

                val addAddressDialog =
                    AddChatAddressDialogFactory.createAddChatAddressDialog(fragment.requireContext(),
                        chosenAddress)

                addAddressDialog.show(fragment.requireActivity().supportFragmentManager,
                    "AddNewChatAddressDialog")
            }
            5 -> {
                val addresses: Array<String> = target as Array<String>

                val fragment = extra as ContactAddressDialog

                // The items after the addresses are fixed actions. With 3 addresses, which 0 to 2
                // choose an address, 3 links with none, 4 creates a new address, 5 opens
                // ChooseChatAddressActivity, and any larger value cancels.
                if (which < addresses.size) {                           // If they chose an existing chat address, pass on the chat address they chose
                    ContactAddressDialog.LOG.logUserAction("Choose chat address: " + PiiRedactor
                        .instance.hash(addresses[which]))
                    (fragment.listener)!!.onChatAddressChosen(addresses[which])
                    dialog.dismiss()
                } else if (which == addresses.size) {                   // If they chose no chat address, notify the listener
                    ContactAddressDialog.LOG.logUserAction("Link with no chat address")
                    (fragment.listener)!!.onChatAddressChosen("")
                    dialog.dismiss()
                } else if (which == addresses.size + 1) {               // If they chose create a new chat address, shows the AddNewChatAddressDialog
                    ContactAddressDialog.LOG.logUserAction("Add a new chat address")
                    dialog.dismiss()

                    val addAddressDialog =
                        AddChatAddressDialogFactory.createAddChatAddressDialog(fragment.requireContext(),
                            null)

                    addAddressDialog.show(fragment.requireActivity().supportFragmentManager,
                        "AddNewChatAddressDialog")
                } else if (which == addresses.size + 2) {               // If they chose link with an existing chat address, go to the ChooseChatAddressActivity
                    ContactAddressDialog.LOG.logUserAction("Link with existing chat address")
                    val intent = Intent(fragment.activity,
                        ChooseChatAddressActivity::class.java)
                    // The activity is started from the host activity rather than the fragment, so
                    // the result for request code 0 returns to that activity's onActivityResult.
                    fragment.requireActivity()
                        .startActivityForResult(intent, 0)
                    dialog.dismiss()
                } else {
                    // Cancel
                    ContactAddressDialog.LOG.logUserAction("Cancel")
                    // cancel is used here instead of dismiss, so any cancel listener set on the
                    // dialog also runs.
                    dialog.cancel()
                }

            }

            6 -> {
                val activity: CallbackNumbersActivity = target as CallbackNumbersActivity
                val eventToLog: String = extra as String
                CallbackNumbersActivity.LOG.logUserAction("Cancelled my phone number edit")
                // Clears showingDialog, then tracks the cancel under the event name given to the
                // constructor, with the tracker resolved through Koin's get.
                activity.myPhonesConfig.showingDialog = false
                activity.get<AnalyticsTracker>().trackEventWithData(eventToLog,
                    "Action completed",
                    "Cancelled")
            }
            7 -> {
                val adapter: CallbackNumbersAdapter = target as CallbackNumbersAdapter
                val config: CallbackNumbersActivity.MyPhonesConfig =
                    extra as CallbackNumbersActivity.MyPhonesConfig

                CallbackNumbersAdapter.LOG.logUserAction("Clicked on My Phones context item: " + which)
                // The flag is cleared on every choice. which 0 reopens the edit dialog; any other
                // index calls savePhoneNumbers with null and the stored dialogNumberPosition,
                // logged and tracked as a delete.
                adapter.activity.myPhonesConfig.showingDialog = false
                if (which == 0) {
                    CallbackNumbersAdapter.LOG.logUserAction("Edit My Phones context item: "
                            + which
                            + " for "
                            + PiiRedactor.instance.hash(config.dialogName)
                            + ":"
                            + PiiRedactor.instance.hash(config.dialogNumber))
                    adapter.activity.showEditDialog(false)
                } else {
                    CallbackNumbersAdapter.LOG.logUserAction("Delete My Phones context item: "
                            + PiiRedactor.instance.hash(config.dialogName)
                            + ":"
                            + PiiRedactor.instance.hash(config.dialogNumber))
                    adapter.activity.savePhoneNumbers(null, config.dialogNumberPosition)
                    adapter.get<AnalyticsTracker>().trackEvent("MyPhones delete")
                }
            }

            8 -> {
                val callback = target as DialogInterfaceCallback
                val context = extra as Context

                LocationPermissionDialogFragment.LOG.logUserAction("Clicked 'GO TO SETTINGS'")
                // Dismisses the dialog and reports which to the callback, then opens the app
                // details settings screen. Its URI is the package scheme plus this app's package
                // name.
                dialog.dismiss()

                callback.onButtonClicked(which)

                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", context.packageName, null)
                intent.data = uri
                context.startActivity(intent)
            }

            9 -> {
                val fragment = target as ErrorDialog
                val externalUrl = extra as String?

                ErrorDialog.logger.logUserAction("Clicked upgrade button")
                // Opens the given URL with a view intent, then calls dismissAndStop on the shared
                // appLog, finishes the host activity and writes false to the preference key shown.
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(externalUrl)
                fragment.startActivity(i)

                ErrorDialog.appLog!!.dismissAndStop()

                fragment.requireActivity().finish()
                PreferenceStore2.putBoolean("com.cysadex.cp.New_Horizon_Communications_1216.ErrorMessage", false)
            }
            10 -> {
                val fragment = target as MainTabHelper
                val externalUrl = extra as String?

                MainTabHelper.LOG.logUserAction("Clicked Details button")
                // Uses the same view intent as kind 9, but starts it from the helper's activity
                // and closes nothing.
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(externalUrl)
                fragment.activity.startActivity(i)
            }

            11 -> {
                // This local named dialog shadows the onClick parameter, so below it refers to the
                // fragment.
                val dialog: CannotAddContactsDialogFragment =
                    target as CannotAddContactsDialogFragment
                val fullyAssembledBuddies = extra as List<Recipient>

                // The dialog's target fragment must implement ContactsSelectionListener. It
                // receives both the dialog and the recipient list held since construction.
                CannotAddContactsDialogFragment.LOG.logUserAction("Clicked OK")
                (dialog.targetFragment as CannotAddContactsDialogFragment.ContactsSelectionListener).onContactsSelected(
                    dialog,
                    fullyAssembledBuddies)
            }

            12 -> {
                val fragment: CurrentChatsFragment = target as CurrentChatsFragment
                val conversationIds = extra as Array<String>
                // Both this branch and kind 13 act on the fragment's host activity and ignore
                // which.
                IMFragment.deleteConversation(fragment.requireActivity(), conversationIds)
            }

            13 -> {
                val fragment: CurrentChatsFragment = target as CurrentChatsFragment
                val conversationId = extra as String
                IMFragment.leaveConversation(fragment.requireActivity(), conversationId)
            }

            14 -> {
                val activity: LoginActivity = target as LoginActivity
                val id: EngineNotificationType = extra as EngineNotificationType

                // Removes the posted notification whose id is the type's code, then dismisses the
                // dialog.
                activity.notificationManager.cancel(id.code)
                dialog.dismiss()
            }

            15 -> {
                val picker = target as TimeZonePickerDialog
                val ids = extra as List<String>

                // which indexes the id list. TimeZone.getTimeZone returns GMT for an id it does
                // not recognise instead of failing, so an unknown string yields GMT. The callback
                // must be set, because it is dereferenced with !!.
                picker.callback!!.onTimeZoneSelected(TimeZone.getTimeZone(ids[which]))
                picker.dismiss()
            }

            16 -> {
                val action = target as DialogAction
                val context = extra as Context

                OverlayPermissionHelper.log.logUserAction("Clicked 'OK' on the ask for overlay permission dialog")
                // The caller's action runs before the settings screen opens, and this branch
                // ignores which.
                action.perform()

                // Send the user to the overlay permission settings for this app
                val overlayIntent = Intent()
                overlayIntent.action = Settings.ACTION_MANAGE_OVERLAY_PERMISSION
                overlayIntent.data = Uri.parse("package:" + context.packageName)

                context.startActivity(overlayIntent)
            }

            17 -> {
                val phones: Array<String>? = target as Array<String>?
                val picker = extra as CallbackNumberPicker

                // phones must be non-null and have an entry at which, because the log hashes
                // phones[which] before the listener is told.
                CallbackNumberPicker.LOG.logUserAction("Clicked on callback number: " + PiiRedactor
                    .instance.hash(phones!![which]))
                // The listener receives only the index and may be absent; the picker is dismissed
                // in either case.
                picker.listener?.onCallbackNumberSelected(which)
                picker.dismiss()
            }

            18 -> {
                val dialog = target as DeleteMessageDialog
                val context = extra as FragmentActivity

                DeleteMessageDialog.logger.logUserAction("Delete IM address")
                dialog.analytics.trackEvent("IM delete account")

                // The account is deleted and any listener notified before the notifications are
                // cleared and the logout service starts.
                ImHelper.deleteImAccount()

                if (dialog.listener != null) {
                    dialog.listener!!.onDelete()
                }

                // clear the chat notifications
                val notifier = MessageNotifier(context)
                MessageNotifier.LOG.info("Clear all chat notifications")
                notifier.notificationManager.cancel(201)
                notifier.notificationManager.cancel(200)

                // Log out of IM and remove the account
                val i = Intent(context, AppService::class.java)
                i.action = "com.cysadex.cp.New_Horizon_Communications_1216.im.IM_LOGOUT"
                i.putExtra("user signed out", true)
                i.putExtra("remove account", true)
                // The service is started from the dialog's host activity, while the notifier above
                // is built from the FragmentActivity passed in as extra.
                dialog.requireActivity().startService(i)
            }

            else -> {
                // Only kind 19 reaches this branch, because it is the one code without a numbered
                // branch. which indexes the caller id array, and the dialog is dismissed whether
                // or not a listener is set.
                val callerIdDialog: CallerIdOptionsDialog = target as CallerIdOptionsDialog
                val callerIds: Array<CallerIdOption> = extra as Array<CallerIdOption>

                callerIdDialog.listener?.onOptionSelected(callerIds[which])
                callerIdDialog.dismiss()
            }

        }
    }
}
