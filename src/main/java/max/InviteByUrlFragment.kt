/*
 * Shows meeting invite options: email, copy link and dial-out buttons, each wired to
 * MeetingInviteClickListener with action codes 0, 1 and 2. The dial-out section is hidden unless
 * BrandingUtils enables dial-out. updateButtons enables the buttons and sets the dial-out state
 * and its info text. A dial-out update marked pending before the view existed is applied in
 * onCreateView. Once the bound service connects, its binder is wrapped in a MeetingUiHelper kept
 * in meetingService.
 */
package max

import android.content.ComponentName
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.meeting.frontend.InviteMeetingParticipantsActivity
import org.koin.core.component.get

/**
 * Fragment which presents meeting invite options.
 */
class InviteByUrlFragment : BoundServiceFragment() {
    @JvmField var rootView: View? = null
    @JvmField var meetingService: MeetingUiHelper? = null
    @JvmField var url: String? = null
    @JvmField var ready: Boolean = false
    /**
     * Value passed to updateButtons at view creation when pendingDialOutUpdate is set.
     */
    var dialOutAllowed: Boolean = false
    var pendingDialOutUpdate: Boolean = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The host must be an InviteMeetingParticipantsActivity; any other host makes the !!
        // throw.
        val activity: InviteMeetingParticipantsActivity = (activity as? InviteMeetingParticipantsActivity)!!
        activity.onMeetingIdAvailable()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(R.layout.fragment_invite_by_url, container, false)
        ready = false

        val dialOutContent = rootView!!.findViewById<View>(R.id.dial_out_content)
        // BrandingUtils is resolved through Koin, and dial-out visibility is fixed once, at view
        // creation.
        val brandingUtils: BrandingUtils = get()
        dialOutContent.visibility = if (brandingUtils.isDialOutEnabled) View.VISIBLE else View.GONE

        rootView!!.findViewById<View>(R.id.send_email_button).setOnClickListener(
            MeetingInviteClickListener(this, 0),
        )
        rootView!!.findViewById<View>(R.id.copy_url_button).setOnClickListener(
            MeetingInviteClickListener(this, 1),
        )
        rootView!!.findViewById<View>(R.id.dial_out_button).setOnClickListener(
            MeetingInviteClickListener(this, 2),
        )

        // If we weren't active when we got updated with the dial-out allowed status then
        // update the buttons now.
        if (pendingDialOutUpdate) {
            // This runs only after rootView is assigned, because updateButtons dereferences it.
            // The flag is then cleared so the update is not replayed on a later view creation.
            updateButtons(dialOutAllowed)
            pendingDialOutUpdate = false
        }
        return rootView
    }

    /**
     * Requires rootView from onCreateView. Email and copy are always enabled, while the dial-out
     * button and its info text follow isDialOutAllowed.
     */
    fun updateButtons(isDialOutAllowed: Boolean) {
        rootView!!.findViewById<View>(R.id.send_email_button).isEnabled = true
        rootView!!.findViewById<View>(R.id.copy_url_button).isEnabled = true

        rootView!!.findViewById<View>(R.id.dial_out_button).isEnabled = isDialOutAllowed
        val resId = if (isDialOutAllowed) R.string.meeting_dial_out_info else R.string.meeting_dial_out_disabled_text
        (rootView!!.findViewById<View>(R.id.dial_out_info_text) as TextView).setText(resId)
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        super.onServiceConnected(name, service)
        // The binder is cast to RemoteServiceInterface2; a binder of any other type makes the cast
        // throw.
        meetingService = MeetingUiHelper(requireActivity(), service as RemoteServiceInterface2)
    }

    companion object {
        @JvmField val LOG: AppLog2 = AppLog2(InviteByUrlFragment::class.java)
    }
}
