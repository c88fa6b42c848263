/*
 * Routes clicks from many unrelated views through one View.OnClickListener. Each public
 * constructor pairs one kind of first argument with one kind of data and records a matching type
 * code through the private constructor. onClick switches on that code and casts the two stored
 * values back to the types that constructor accepted. It then performs that view's action, such as
 * toggling a checkbox, passing a position to a callback, opening a URL, recording analytics or
 * expanding a message row. Each instance's three fields are fixed at construction, and no state is
 * shared between instances.
 */
package max

import android.accounts.Account
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.widget.SwitchCompat
import com.cysadex.analytics.Analytics
import com.cysadex.calljump.frontend.CallPullActivity
import com.cysadex.login.frontend.LoginActivity
import com.cysadex.main.frontend.MainActivity
import com.cysadex.meeting.frontend.ScheduledMeetingsListActivity
import com.cysadex.settings.frontend.CheckboxSettingsView
import com.cysadex.settings.frontend.SwitchSettingsView
import org.koin.core.component.get
import max.MailboxAccountHelper as ForgottenDetailsHandler
import max.OverlayController as OverlayMenu
import us.zoom.androidlib.R

/**
 * Click listener shared by several views. [type] selects how the two captured values
 * [window] and [data] are used when the view is clicked.
 */
class ContactClickListener : View.OnClickListener {
    /**
     * Every cast below matches the constructor that set type, because the primary constructor is
     * private and each public one fixes the code. Casts to function types cannot be checked at
     * runtime because of type erasure, which is why the warning is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View) {
        when (this.type) {
            OptionItemType -> {
                val holder = this.window as OptionViewHolder
                val item = this.data as OptionList.Option
                holder.onOptionClick(item.value)
            }
            CheckableItemType -> {
                val holder = this.window as CheckableListAdapter.ViewHolder
                val adapter = this.data as CheckableListAdapter
                // The checkbox's own click runs first, so its checked state has already flipped
                // before the adapter is asked.
                holder.checkbox.performClick()
                // A non-null clickBlocker means checking is not allowed right now. The adapter is
                // then skipped, and the flip just made is reversed below.
                if (adapter.clickBlocker == null) {
                    // The item is looked up by the holder's current binding position at click
                    // time, not by a position captured when the listener was made.
                    adapter.onItemChecked(adapter.itemAt(holder.bindingAdapterPosition), holder)
                } else {
                    CheckableListAdapter.LOG.debug("Cancel user click on checkbox while not allowed")
                    // Undo the click that was just performed
                    val checkbox = holder.checkbox
                    checkbox.isChecked = !checkbox.isChecked
                }
            }
            ContactViewHolderType -> {
                // The callback is nullable; when it is null the click does nothing. It gets the
                // clicked view and the value the holder carries in its data field.
                val listener = this.window as ((View, Any?) -> Unit)?
                val data = this.data as ContactViewHolder
                listener?.invoke(v, data.data)
            }
            PermissionsContactsType -> {
                val fragment = this.window as ContactsSettingsFragment
                val account = this.data as Account
                // A click anywhere on the row toggles the checkbox inside it, and the new state
                // decides what is stored.
                val box: CheckBox = v.findViewById(R.id.checkbox)
                box.toggle()
                val checked = box.isChecked
                // The pseudo-account for contacts without an account is saved twice: once as a
                // boolean preference and once under a fixed key in the account settings. Real
                // accounts go through setAccountShown instead.
                if (fragment.accountSettings.isContactsWithoutAccount(account)) {
                    ContactsSettingsFragment.LOG.info("Selected to " + (if (!checked) "not " else "")
                            + "display contacts that aren't associated with any account")
                    val repository = fragment.accountSettings
                    PreferenceStore2.putBoolean(
                            "com.cysadex.cp.New_Horizon_Communications_1216.DisplayContactsWithoutAccount",
                            checked)
                    repository.setAccountShownByKey("unknown_account\tunknown_account", checked)
                } else {
                    ContactsSettingsFragment.LOG.info("Selected to " + (if (!checked) "not " else "")
                            + "display contacts for account type " + account.type
                            + ", name " + PiiRedactor.instance.redact(account.name))
                    fragment.accountSettings.setAccountShown(account, checked)
                }
                // The broadcast is sent on both paths, so receivers hear of every change to the
                // display options.
                val intent = Intent("com.cysadex.cp.New_Horizon_Communications_1216.CONTACTS_DISPLAY_OPTIONS_CHANGED")
                Broadcaster.getInstance(fragment.requireContext()).send(intent)
            }
            ContactRowHolderType -> {
                // Unlike the ContactViewHolderType case, this callback is not nullable. It
                // receives the holder's itemView rather than the clicked view v, together with the
                // holder's contact.
                val listener = this.window as (View, Any?) -> Unit
                val data = this.data as ContactRowHolder
                listener(data.itemView, data.contact)
            }
            ParticipantIndexType -> {
                // The position is read when the click happens. This case and CursorDataType differ
                // only in the type of holder they read it from.
                val listener = this.window as ((Int) -> Unit)?
                val data = this.data as ContactParticipantsAdapter.ContactViewHolder
                listener?.invoke(data.bindingAdapterPosition)
            }
            CursorDataType -> {
                val listener = this.window as ((Int) -> Unit)?
                val data = this.data as ParticipantCursorSource.Holder
                listener?.invoke(data.bindingAdapterPosition)
            }
            ForgottenDetailsType -> {
                val activity = this.window as Activity
                val url = this.data as String
                // An analytics event is recorded first, then the URL opens through an ACTION_VIEW
                // intent.
                ForgottenDetailsHandler.get<AnalyticsTracker>()
                        .trackEvent("Password reset request", "Retrieve with", "Bespoke URL")
                ForgottenDetailsHandler.LOG.info("Clicked forgotten details using bespoke URL")
                activity.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
            }
            CreateAccountType -> {
                val activity = this.window as LoginActivity
                val url = this.data as String
                // Same URL-opening pattern as ForgottenDetailsType, but here the activity starts
                // before the analytics event is recorded.
                LoginActivity.LOG.info("Clicked to create account using bespoke URL")
                activity.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
                activity.get<AnalyticsTracker>()
                        .trackEvent("Login create account", "Create with", "Bespoke URL")
            }
            StartMeetingType -> {
                val f = this.window as MainActivity
                val data = this.data as AccountCallsInfo
                // The pull screen opens only when the login state allows a call jump for this call
                // info; otherwise the click is ignored. The single connected call is passed as the
                // CallStatus extra, and the screen slides in from the bottom.
                if (f.loginStateObservable!!.isCallJumpAvailable(data)) {
                    val intent = Intent(f, CallPullActivity::class.java)
                    intent.putExtra("CallStatus", data.singleConnectedCall)
                    f.startActivity(intent)
                    f.overridePendingTransition(R.anim.zm_slide_in_bottom, R.anim.zm_fade_out)
                }
            }
            ScheduledMeetingLobbyType -> {
                val f = this.window as ScheduledMeetingsListActivity
                val data = this.data as ScheduledMeetingsListActivity.MeetingViewHolder
                // The holder must have a meeting bound when clicked, or the !! throws.
                val meeting = data.meeting!!
                val id = meeting.id
                f.joinMeetingClicked(id)
            }
            OverlayActionButtonType -> {
                val row = this.window as OverlayMenu.OverlayRow
                val listener = this.data as (() -> Unit)
                // Analytics gets two entries, the row's action and its state at click time, and is
                // sent before the row's own callback runs.
                LogTags.log.debug("Generate analytic for ${row.action} that was clicked in state ${row.state}")
                val tracker = row.menu.get<AnalyticsTracker>()
                val analytics = Analytics(2)
                analytics.add("Overlay Button Clicked", row.action.toString())
                analytics.add("Overlay Button State When Clicked", row.state.toString())
                tracker.trackEventWithAnalytics("Overlay Action", analytics)
                listener()
            }
            CategoryType -> {
                val f = this.window as CheckboxSettingsView
                val data = this.data as View.OnClickListener?
                val checkbox: CheckBox = f.findViewById(R.id.checkbox)
                // Clicking anywhere on the settings view clicks its checkbox. The optional extra
                // listener then receives the settings view f, not the clicked view v; a null
                // listener is skipped.
                checkbox.performClick()
                data?.onClick(f) ?: Unit
            }
            SwitchGroupType -> {
                val f = this.window as SwitchSettingsView
                val data = this.data as View.OnClickListener?
                val checkbox: SwitchCompat = f.findViewById(com.cysadex.cp.New_Horizon_Communications_1216.R.id.toggle)
                // Same as CategoryType, but for the SwitchCompat found by the toggle id.
                checkbox.performClick()
                data?.onClick(f) ?: Unit
            }
            PickerItemType -> {
                val adapter = this.window as PickerAdapter
                val item = this.data as PickerItems.Item
                adapter.onItemClick(item.value)
            }
            else -> {
                // MessagePropertyType has no branch of its own, so it lands here along with any
                // other code. At most one message stays expanded. If position 3 is expanded,
                // clicking 3 collapses it and leaves nothing expanded, while clicking 5 collapses
                // 3 and expands 5. With nothing expanded, null differs from any position, so the
                // click expands.
                val f = this.window as MessageCursorAdapter
                val data = this.data as Long?
                val tag = v.tag
                // The clicked view's tag must be a MessageCursorAdapter.Tag, or this cast throws.
                val holder: MessageCursorAdapter.Tag = tag as MessageCursorAdapter.Tag
                val position: Int = holder.position
                val willExpand: Boolean = f.expandedPosition?.toInt() != position
                // The current expansion is cleared in every case, before any new expansion, so the
                // adapter never records two at once.
                f.expandedTag?.collapse()

                f.expandedTag = null
                f.expandedPosition = null

                if (willExpand) {
                    MessageCursorAdapter.LOG.info("Clicked on message to expand it (ID=$data, pos=${holder.position})")
                    holder.expand()
                    f.expandedTag = holder
                    f.expandedPosition = holder.position

                    // Message expansion is tracked only when expanding and only when a message id
                    // was supplied.
                    data?.let { id ->
                        f.messageActions.trackMessageExpands(id)
                    }
                }
                else {
                    MessageCursorAdapter.LOG.info("Clicked on expanded message to collapse it (ID=$data, pos=${holder.position})")
                }
            }
        }
    }

    companion object {
        /**
         * Type codes 0 to 15, one for each public constructor. They are compared only inside
         * onClick.
         */
        private const val OptionItemType = 0
        private const val CheckableItemType = 1
        private const val ContactViewHolderType = 2
        private const val PermissionsContactsType = 3
        private const val ContactRowHolderType = 4
        private const val ParticipantIndexType = 5
        private const val CursorDataType = 6
        private const val ForgottenDetailsType = 7
        private const val CreateAccountType = 8
        private const val StartMeetingType = 9
        private const val ScheduledMeetingLobbyType = 10
        private const val OverlayActionButtonType = 11
        private const val CategoryType = 12
        private const val SwitchGroupType = 13
        private const val PickerItemType = 14
        private const val MessagePropertyType = 15
    }

    /**
     * The branch code, set once by the constructor that was used.
     */
    val type: Int
    /**
     * Holds the first constructor argument, whatever its kind: an activity, view, holder, adapter,
     * row or callback.
     */
    val window: Any?
    val data: Any?

    constructor(window: Activity, data: String)
            : this(ForgottenDetailsType, window, data)

    constructor(window: LoginActivity, data: String)
            : this(CreateAccountType, window, data)

    constructor(window: MainActivity, data: AccountCallsInfo)
            : this(StartMeetingType, window, data)

    constructor(window: ScheduledMeetingsListActivity, data: ScheduledMeetingsListActivity.MeetingViewHolder)
            : this(ScheduledMeetingLobbyType, window, data)

    constructor(window: CheckboxSettingsView, data: View.OnClickListener?)
            : this(CategoryType, window, data)

    constructor(window: SwitchSettingsView, data: View.OnClickListener?)
            : this(SwitchGroupType, window, data)

    constructor(window: OptionViewHolder, data: OptionList.Option)
            : this(OptionItemType, window, data)

    constructor(window: (View, Any?) -> Unit, data: ContactRowHolder)
            : this(ContactRowHolderType, window, data)

    /**
     * This constructor and the one above both take a (View, Any?) callback. They are told apart by
     * the data type, and only this one accepts a null callback.
     */
    constructor(window: ((View, Any?) -> Unit)?, data: ContactViewHolder)
            : this(ContactViewHolderType, window, data)

    constructor(window: PickerAdapter, data: PickerItems.Item)
            : this(PickerItemType, window, data)

    constructor(window: CheckableListAdapter.ViewHolder, data: CheckableListAdapter)
            : this(CheckableItemType, window, data)

    constructor(window: ((Int) -> Unit)?, data: ContactParticipantsAdapter.ContactViewHolder)
            : this(ParticipantIndexType, window, data)

    /**
     * Overloads with the same nullable callback type are selected by the holder class passed as
     * data.
     */
    constructor(window: ((Int) -> Unit)?, data: ParticipantCursorSource.Holder)
            : this(CursorDataType, window, data)

    constructor(window: ContactsSettingsFragment, data: Account)
            : this(PermissionsContactsType, window, data)

    constructor(window: MessageCursorAdapter, data: Long?)
            : this(MessagePropertyType, window, data)

    constructor(window: OverlayMenu.OverlayRow, data: () -> Unit)
            : this(OverlayActionButtonType, window, data)

    /**
     * Every public constructor delegates here, so type always agrees with the kinds of window and
     * data stored.
     */
    private constructor(type: Int, window: Any?, data: Any?) {
        this.window = window
        this.data = data
        this.type = type
    }
}
