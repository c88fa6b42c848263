/*
 * Lets the user pick recipients and invite them to a meeting. The meeting is either one being
 * scheduled or one already running. onCreate only inflates views and registers receivers; the
 * pager and all meeting state are built in onServiceConnected, once the bound service supplies its
 * MeetingControl. There the meeting id comes from the active meeting, from saved state, or later
 * through the onSuccess and onFailure callbacks after setMode. The fields meetingId,
 * inOngoingMeeting and recipientsFragment are shared by the button text, the toolbar title, the
 * URL page updates and the final addParticipants call, which ends the activity.
 */
package com.cysadex.meeting.frontend

import androidx.core.content.ContextCompat
import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope

import com.google.android.material.tabs.TabLayout
import com.cysadex.common.frontend.MaxToolbar
import com.cysadex.contacts.frontend.ContactDetailsActivity
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.im.frontend.IMViewParticipantsActivity

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import max.AppLog2
import max.SecureConnectionCallback
import max.ActionDispatcher
import max.ActionReceiver
import max.ActionRunnable2
import max.AnalyticsTracker
import max.ServiceBoundActivity
import max.CallToneLog
import max.ClickDispatcher
import max.GroupChatRepository
import max.CoroutineDispatchers
import max.DialOutHandler
import max.DialogClickListener
import max.ErrorCode
import max.GroupContactHelper
import max.ImLogoutReceiver
import max.ChatPreferences
import max.InviteByUrlFragment
import max.InviteMeetingPagerAdapter
import max.InviteMeetingParticipantsFragment
import max.InviteTabListener
import max.LogHelper
import max.WarnLogHelper
import max.MeetingControl
import max.MeetingUiHelper
import max.PiiRedactor
import max.PreferenceStore2
import max.Recipient
import max.RecipientClickListener
import max.RemoteServiceInterface2

import org.koin.core.component.inject

import us.zoom.sdk.MeetingStatus

/**
 * The activity for inviting participants to meetings.
 * It functions in two modes.
 * If the user is scheduling a new meeting, we will create the meeting and use the provided
 * participants as the initial participants when the meeting server gives us a meeting ID.
 * If the user is adding participants to a meeting they are already in, we can invite them
 * immediately.
 *
 * We receive MEETING_STATE_CHANGE events so that we finish ourselves once the ongoing meeting
 * has ended.
 */
class InviteMeetingParticipantsActivity : ServiceBoundActivity(), RecipientClickListener, DialOutHandler {
    /**
     * Resolved from Koin on first use rather than at construction; it only supplies the background
     * dispatcher used in onViewContactPressed.
     */
    private val dispatcherProvider: Lazy<CoroutineDispatchers> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { inject<CoroutineDispatchers>().value }
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; while it is null,
     * updateToolbarTitle and updateInviteButtonText do nothing.
     */
    private var meetingInterface: MeetingControl? = null
    /**
     * Created on each service connection; it chooses between the URL-only layout and the
     * scheduling layout, and it gates inviteRecipients.
     */
    private var secureConnectionVerifier: MeetingUiHelper? = null
    private var inviteController: ImLogoutReceiver? = null
    /**
     * Switches back-button handling, button wording, toolbar title and the dial-out permission
     * given to the URL page.
     */
    private var inOngoingMeeting = false
    /**
     * Cleared by finish and onServiceDisconnected, so a later onSaveInstanceState stores null and
     * a recreated instance skips the restore branch.
     */
    private var meetingId: String? = null
    /**
     * Read from the saved bundle; used only in onServiceConnected's restore branch, and only when
     * the service reports no active meeting.
     */
    private var wasInMeeting = false
    private var savedMeetingId: String? = null
    /**
     * Holds recipients returned for request code 101; this list wins over saved or intent invitees
     * when the recipients page is built.
     */
    private var invitees: List<Recipient>? = null

    private var recipientsFragment: InviteMeetingParticipantsFragment? = null
    private var contactsFragment: InviteByUrlFragment? = null
    /**
     * Kept because the pager is built later, in onServiceConnected, which reads the saved invitees
     * and tab index from this bundle.
     */
    private var savedState: Bundle? = null

    lateinit var inviteButton: Button
    private lateinit var toolbar: MaxToolbar

    private var pagerAdapter: InviteMeetingPagerAdapter? = null
    private var tabLayout: TabLayout? = null
    var viewPager: MeetingInviteViewPager? = null

    /**
     * Lazily injected; used only to open group contact details for system recipients.
     */
    private val meetingTimer: Lazy<GroupContactHelper> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { inject<GroupContactHelper>().value }
    companion object {
        @JvmField val LOGGER = AppLog2(InviteMeetingParticipantsActivity::class.java)
    }

    private val meetingStateReceiver = object : ActionReceiver("com.cysadex.cp.New_Horizon_Communications_1216.meeting.MEETING_STATE_CHANGE") {
        override fun onReceive(context: android.content.Context, intent: Intent) {
            // The safe cast yields null when the extra is missing or of another type, so the
            // comparison below fails and nothing happens.
            val meetingState = intent.getSerializableExtra("meeting state") as? MeetingStatus
            if (inOngoingMeeting && meetingState == MeetingStatus.MEETING_STATUS_IDLE) {
                LOGGER.info("Finishing activity since meeting has ended onReceive")
                finish()
            }
        }
    }

    /**
     * Drops the pending session for the current id and empties the picked recipients. It then
     * calls super.onBackPressed so this class's confirmation dialog is skipped.
     */
    fun cancelMeeting(dialog: DialogInterface, id: Int) {
        LOGGER.logUserAction("Cancelled meeting " + PiiRedactor.instance.hash(meetingId) + ", with processor " + meetingInterface)
        meetingInterface?.removeSession(meetingId)
        recipientsFragment?.recipients?.clear()
        super.onBackPressed()
    }

    /**
     * Also reached from onServiceConnected when the service has no meeting control; it reports
     * unable_to_create_meeting and closes the activity.
     */
    override fun onFailure(error: ErrorCode) {
        LOGGER.error("Failed to get Meeting ID " + error)
        ActionDispatcher(this).show(R.string.unable_to_create_meeting)
        finish()
    }

    override fun finish() {
        // Cleared before finishing so a state save during teardown does not keep an id that would
        // send a recreated instance down the restore path.
        meetingId = null
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // RESULT_FIRST_USER ends this activity whatever the request code; it is checked before the
        // 101 recipient-picker result.
        if (Activity.RESULT_FIRST_USER == resultCode) {
            LOGGER.info("Finishing activity since meeting has ended onActivityResult")
            finish()
        } else if (101 == requestCode && Activity.RESULT_OK == resultCode) {
            // Replaces the list even when the extra is absent, in which case invitees becomes
            // null.
            invitees = data?.getParcelableArrayListExtra("recipients")
            recipientsFragment?.setRecipients(invitees)
        }
    }

    override fun onBackPressed() {
        LOGGER.logUserAction("Clicked 'Back'")
        // Outside an ongoing meeting, leaving would abandon the meeting being created, so a dialog
        // with only a confirm button is shown. Dismissing it keeps the activity open.
        if (!inOngoingMeeting) {
            val builder = AlertDialog.Builder(this@InviteMeetingParticipantsActivity)
            builder.setTitle(R.string.meeting_warn_user_destroy_meeting_title)
            builder.setMessage(R.string.meeting_warn_user_destroy_meeting_body)
            builder.setPositiveButton(R.string.meeting_warn_user_destroy_meeting_positive_button,
                    DialogClickListener(this@InviteMeetingParticipantsActivity))
            builder.show()
        } else {
            currentFocus?.let {
                val imm = ContextCompat.getSystemService(this, InputMethodManager::class.java)
                // The non-null assertion throws if the input method service is unavailable.
                imm!!.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        savedState = savedInstanceState

        // The analytics event is sent only when the activity is launched with the meeting-invite
        // action.
        if ("com.cysadex.cp.New_Horizon_Communications_1216.intent.action.MeetingInvite" == intent.action) {
            val tracker = inject<AnalyticsTracker>().value
            tracker.trackEventWithData("Adding Participant to Meeting",
                    "From", "Accession Meeting Client")
        }
        //Restore the ID of the meeting in case Android has destroyed us.
        if (savedInstanceState != null) {
            // Read before super.onCreate, so the values are ready before any service callback can
            // use them.
            savedMeetingId = savedInstanceState.getString("meetingId")
            wasInMeeting = savedInstanceState.getBoolean("inMeeting")
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_meeting_participants)

        toolbar = findViewById<MaxToolbar>(R.id.activity_create_meeting_toolbar)
        toolbar.setTitleFromResource(this, R.string.create_meeting)

        inviteButton = findViewById(R.id.inviteButton)
        inviteButton.setOnClickListener(ClickDispatcher(this))

        tabLayout = findViewById<TabLayout?>(R.id.tabLayout)
        viewPager = findViewById<MeetingInviteViewPager?>(R.id.viewPager)

        // Has no effect here because meetingInterface is still null; the calls in onResume and
        // onServiceConnected do the real update.
        updateToolbarTitle()

        // Registered here and unregistered in onDestroy; the same pairing holds for
        // meetingStateReceiver.
        inviteController = ImLogoutReceiver(this)
        inviteController?.register()

        meetingStateReceiver.register(this)
    }

    override fun onDestroy() {
        inviteController?.unregister()
        meetingStateReceiver.unregister(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        updateToolbarTitle()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("meetingId", meetingId)
        outState.putBoolean("inMeeting", inOngoingMeeting)
        // Throws if the layout has no pager, because of the non-null assertion.
        outState.putInt("tabIndex", viewPager!!.currentItem)
        val recipients = recipientsFragment?.recipients
        if (recipients != null) {
            // Copied into an ArrayList because Bundle only stores parcelable lists of that type.
            outState.putParcelableArrayList("meetingInvitees", ArrayList<Recipient>(recipients))
        }
        super.onSaveInstanceState(outState)
    }

    override fun onServiceConnected(className: ComponentName, service: IBinder) {
        super.onServiceConnected(className, service)
        // A binder of another type becomes null here, and the assertion below then throws.
        val serviceInterface = service as? RemoteServiceInterface2

        meetingInterface = serviceInterface!!.getMeetingControl()

        secureConnectionVerifier = MeetingUiHelper(this@InviteMeetingParticipantsActivity, serviceInterface)

        // URL-only mode: the first page reuses an InviteByUrlFragment the FragmentManager already
        // restored, if there is one. Tab 0 is then removed, swiping is disabled and the keyboard
        // is kept hidden.
        if (!secureConnectionVerifier!!.isSchedulingEnabled()) {
            pagerAdapter = InviteMeetingPagerAdapter(supportFragmentManager, this)
            contactsFragment = supportFragmentManager.fragments.find { it is InviteByUrlFragment }
                                                as? InviteByUrlFragment ?: InviteByUrlFragment()
            pagerAdapter?.addFragment(contactsFragment!!)
            pagerAdapter?.addFragment(InviteByUrlFragment())
            viewPager?.adapter = pagerAdapter
            tabLayout?.setupWithViewPager(viewPager)
            currentFocus?.let {
                val imm = ContextCompat.getSystemService(this, InputMethodManager::class.java)
                imm!!.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            viewPager?.pagingEnabled = false
            tabLayout?.removeTabAt(0)
        } else {
            val im = inject<ChatPreferences>().value
            val imAccountIsSignedIn = im.isSignedInToIm()

            // Order of precedence: the activity result, then the saved bundle, then the "meeting
            // invitees" intent extra, then recipients parsed by ChatPreferences when signed in to
            // IM. A saved bundle without the key still falls through to IM.
            var recipientList = invitees
            if (recipientList == null) {
                recipientList = if (savedState != null) {
                    savedState!!.getParcelableArrayList<Recipient>("meetingInvitees")
                } else {
                    intent.getParcelableArrayListExtra<Recipient>("meeting invitees")
                }
            }

            if (recipientList == null && imAccountIsSignedIn) {
                recipientList = im.parseRecipients("meetingInvitees")
            }

            //Only create the pager adapter once.
            if (pagerAdapter == null) {
                pagerAdapter = InviteMeetingPagerAdapter(supportFragmentManager, this)
                // Reuses the fragment restored after recreation so the pager does not hold a
                // duplicate; otherwise a new one is created.
                recipientsFragment = supportFragmentManager.fragments.find { it is InviteMeetingParticipantsFragment }
                                                    as? InviteMeetingParticipantsFragment ?: InviteMeetingParticipantsFragment()
                // Because of the guard above, a reconnecting service does not reapply
                // recipientList to an existing fragment.
                recipientsFragment!!.setRecipients(recipientList)
                contactsFragment = supportFragmentManager.fragments.find { it is InviteByUrlFragment }
                                                    as? InviteByUrlFragment ?: InviteByUrlFragment()
                pagerAdapter?.addFragment(recipientsFragment!!)
                pagerAdapter?.addFragment(contactsFragment!!)
                viewPager?.adapter = pagerAdapter
                tabLayout?.setupWithViewPager(viewPager)

                tabLayout?.addOnTabSelectedListener(InviteTabListener(this))
            }

            //Correctly set which tab the viewPager should display
            LOGGER.info("Check which tab to display")
            // Without an IM sign-in, page 1 is forced even if a different tab index was saved.
            if (!imAccountIsSignedIn) {
                viewPager?.setCurrentItem(1)
            } else if (savedState != null) {
                //Restored from a previous instance.
                viewPager?.setCurrentItem(savedState!!.getInt("tabIndex"))
            } else {
                // A missing extra defaults to 1, which maps to page 0. For example, 1 gives the
                // recipients page, and 2 (or any other value) gives page 1.
                val tabId = intent.getIntExtra("meeting invite tab", 1)
                val tabIndex = if (tabId == 1)
                                    0
                               else
                                    1
                viewPager?.setCurrentItem(tabIndex)
            }
        }

        // onFailure calls finish, but the method still runs to the end; with the control null, the
        // later title update does nothing.
        if (meetingInterface == null) {
            LOGGER.error("No meeting interface on " + service)
            onFailure(ErrorCode.UNKNOWN)
        } else {
            when {

                // An active meeting takes priority over any saved id.
                meetingInterface!!.isActive() -> {
                    //User is adding users to meeting.
                    LOGGER.info("User has chosen to invite contacts to ongoing meeting")
                    inOngoingMeeting = true
                    meetingId = meetingInterface?.getCurrentMeetingId()
                    if (meetingId == null) {
                        LOGGER.info("Finishing activity since meeting interface has returned null meeting ID")
                        finish()
                    }
                }

                savedMeetingId != null -> {
                    LOGGER.info("Restore activity after previously being unexpectedly ended")
                    inOngoingMeeting = wasInMeeting
                    meetingId = savedMeetingId
                    // True only when hasParticipant returns false for the restored id; a null
                    // control gives false, so the activity stays open.
                    val stillInMeeting = meetingInterface?.hasParticipant(meetingId!!)?.not() ?: false
                    if (inOngoingMeeting && stillInMeeting) {
                        LOGGER.info("Finishing activity since meeting has ended onServiceConnected")
                        finish()
                    }
                }

                else -> {
                    //User is creating a new meeting.
                    LOGGER.info("Schedule a new meeting")
                    // Registers this activity as the handler and starts with no id, so the invite
                    // button is not enabled below.
                    meetingInterface?.setMode(this)
                }
            }
        }
        updateToolbarTitle()

        // The button is enabled only here, and only once an id is known.
        if (meetingId != null) {
            inviteButton.isEnabled = true
        }

        LOGGER.info("Got meeting ID: " + PiiRedactor.instance.hash(meetingId))
        // Does nothing unless both meetingId and contactsFragment are set.
        onMeetingIdAvailable()
    }


    override fun onServiceDisconnected(className: ComponentName) {
        // With these cleared, toolbar and button updates are skipped until the service reconnects.
        meetingInterface = null
        meetingId = null
        secureConnectionVerifier = null
        super.onServiceDisconnected(className)
    }

    override fun onSuccess(newMeetingId: String) {
        CallToneLog.log("Meeting ID is: ",
                PiiRedactor.instance.hash(newMeetingId), LOGGER)
        // The field is written on the calling thread, while the follow-up UI work is posted with
        // runOnUiThread.
        meetingId = newMeetingId
        runOnUiThread(ActionRunnable2(this))
    }

    override fun onAddContactPressed(newMeetingId: String) {
        LOGGER.error("onAddContactPressed should never get called")
    }

    /**
     * There are three routes. A system recipient opens group contact details with its contactId
     * parsed as Long; a null or non-numeric id throws. A group-chat JID opens a read-only
     * participant list. Anything else opens contact details, but only if a contactId is found;
     * otherwise nothing opens.
     */
    override fun onViewContactPressed(selectedRecipient: Recipient) {
        LOGGER.logUserAction("Clicked 'View contact' : $selectedRecipient")
        lifecycleScope.launch {
            val dispatcher = dispatcherProvider.value.dispatchers
            if (selectedRecipient.isSystem) {
                val id = withContext(dispatcher.background()) {
                    selectedRecipient.contactId()!!.toLong()
                }
                meetingTimer.value.showGroupContactDetails(id, true)
            } else {
                val recipientNumber = selectedRecipient.plainNumber

                if (GroupChatRepository.isGroupChatJid(recipientNumber)) {
                    val intent = Intent(this@InviteMeetingParticipantsActivity, IMViewParticipantsActivity::class.java)
                            .putExtra("conversation id", recipientNumber)
                            .putExtra("read only", true)
                    startActivity(intent)
                } else {
                    val contactId = withContext(dispatcher.background()) {
                        selectedRecipient.contactId()
                    }
                    val displayName = selectedRecipient.getNameOrNumber()
                    val intent = Intent(this@InviteMeetingParticipantsActivity, ContactDetailsActivity::class.java)
                    intent.putExtra("prevent chat", true)
                    intent.putExtra("inhibit_click_handler", false)
                    intent.putExtra("read only", false)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    if (contactId != null) {
                        intent.putExtra("DisplayContactId", contactId)
                        startActivity(intent)
                    }
                }
            }
        }
    }


    /**
     * Pushes the id and dial-out permission to the URL page. pendingDialOutUpdate is set whether
     * or not that page has a view, and updateButtons runs now only when rootView exists.
     */
    fun onMeetingIdAvailable() {
        if (meetingId != null && contactsFragment != null) {
            val inMeeting = inOngoingMeeting
            WarnLogHelper.log("Meeting is created with ID ",
                    PiiRedactor.instance.hash(meetingId), ", enabling buttons", InviteByUrlFragment.LOG)
            contactsFragment?.url = meetingId
            contactsFragment?.dialOutAllowed = inMeeting
            contactsFragment?.pendingDialOutUpdate = true
            if (contactsFragment?.rootView != null) {
                contactsFragment?.updateButtons(inMeeting)
            }
        }
    }

    /**
     * Picks one of four strings. For example, in an ongoing meeting with 3 invitees it shows
     * invite_to_meeting formatted with 3; when creating a meeting with 0 invitees it shows
     * start_meeting.
     */
    fun updateInviteButtonText(numParticipantsInvited: Int) {
        if (meetingInterface != null) {
            val resId: Int = if (inOngoingMeeting) {
                if (numParticipantsInvited > 0) {
                    R.string.invite_to_meeting
                } else {
                    R.string.return_to_meeting
                }
            } else {
                if (numParticipantsInvited > 0) {
                    R.string.invite_and_start_meeting
                } else {
                    R.string.start_meeting
                }
            }
            val text = getString(resId, numParticipantsInvited)
            inviteButton.setText(text)
        }
    }

    /**
     * Proceeds only when showLockedMeetingDialog returns false; a true result, or a null verifier
     * before connection, does nothing.
     */
    fun inviteRecipients(recipients: MutableSet<Recipient>) {
        if (secureConnectionVerifier?.showLockedMeetingDialog() == false) {
            secureConnectionVerifier?.let {
                it.verifySecureConnection(object : SecureConnectionCallback {
                    override fun start() {
                        // This branch only logs and leaves the activity open with its recipients
                        // intact.
                        LOGGER.error("Not starting meeting as the connection can not be verified as secure")
                    }

                    override fun stop() {
                        // For a new meeting the button is disabled so it cannot be pressed again
                        // while the activity closes.
                        if (!inOngoingMeeting) {
                            this@InviteMeetingParticipantsActivity.inviteButton.text = getString(R.string.starting_meeting)
                            this@InviteMeetingParticipantsActivity.inviteButton.isEnabled = false
                        }
                        // meetingId is passed as it stands, which may be null if no id has arrived
                        // yet.
                        meetingInterface?.addParticipants(meetingId, recipients)
                        recipientsFragment?.recipients?.clear()
                        // The removed key is the same string passed to parseRecipients in
                        // onServiceConnected.
                        PreferenceStore2.remove("meetingInvitees", false)
                        finish()
                    }
                })
            }
        }
    }

    /** The helper of the bound service's meetings; null until the service connects. */
    val meetingHelper: MeetingUiHelper? get() = secureConnectionVerifier

    /** The recipients page, once the service has connected in scheduling mode. */
    val recipientsBar: InviteMeetingParticipantsFragment? get() = recipientsFragment

    /** The meeting's id, known once the meeting exists. */
    val meetingInfo: String? get() = meetingId

    /** The meeting control of the bound service. */
    val chatInfo: MeetingControl? get() = meetingInterface

    /** Invites the recipients picked on the recipients page. */
    fun sendInvites() {
        // Passes an empty set when there is no recipients page, as in URL-only mode or before the
        // service connects.
        inviteRecipients(recipientsFragment?.recipients ?: LinkedHashSet())
    }

    fun updateToolbarTitle() {
        if (meetingInterface != null) {
            // A missing recipients page counts as zero invitees.
            val numInvitees = recipientsFragment?.recipients?.size
            if (numInvitees != null) {
                updateInviteButtonText(numInvitees)
            } else {
                updateInviteButtonText(0)
            }

            if (inOngoingMeeting) {
                toolbar.setTitle(R.string.invite_to_current_meeting)
            } else {
                toolbar.setTitle(R.string.create_meeting_activity_title)
            }
        }
    }

}
