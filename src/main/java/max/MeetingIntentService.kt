/*
 * Receives meeting intents on the provider's worker looper and routes each action string to a
 * processor obtained from the provider. If no processor is available, it sends failure code 2 to
 * the intent's "receiver" extra. Only the join-new and end-current actions attach a
 * MeetingResultCallback; that callback sends the outcome back to the same receiver once. All other
 * actions give the caller no reply. Koin supplies the analytics tracker when a new meeting is
 * joined.
 */
package max

import android.content.Intent
import android.os.ResultReceiver
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Handles meeting intents by dispatching them to the meeting processor.
 */
class MeetingIntentService(
    private val provider: AppContextWrapper
) : IntentHandler(provider.getWorkerLooper()), KoinComponent {

    /**
     * Sends one join or leave result back to the ResultReceiver that the originating intent
     * carried.
     */
    class MeetingResultCallback(
        private val mIntent: Intent,
        private val mAction: String
    ) : JoinHandler {
        /**
         * Guarded by the synchronized block, so a second or concurrent onResult call is ignored
         * once the first has run.
         */
        private var sent = false

        override fun onResult(res: JoinHandler.Result) {
            synchronized(this) {
                if (!sent) {
                    val receiver: ResultReceiver? =
                        mIntent.getParcelableExtra("receiver")
                    if (receiver != null) {
                        // The intent's own extras bundle is reused as the reply, with the handled
                        // action added; the result code is the enum ordinal of the result.
                        val bundleForReceiver = mIntent.extras!!
                        bundleForReceiver.putString("action copy", mAction)
                        receiver.send(res.ordinal, bundleForReceiver)
                    }
                    // Set even when no receiver was attached, so later results are dropped in
                    // either case.
                    sent = true
                }
            }
        }
    }

    override fun onIntent(intent: Intent) {
        val action = intent.action
        // A null processor sends the request down the failure path instead of the action dispatch.
        val processor = provider.getPowerManager()
        log.info("onHandleIntent with action $action and processor $processor")
        if (processor == null) {
            val receiver: ResultReceiver? =
                intent.getParcelableExtra("receiver")
            log.warn("No processor to handle request - pass failure to $receiver")
            // Replies with code 2 and no bundle; if the intent has no receiver, the failure is
            // only logged.
            receiver?.send(2, null)
        } else
            when (action) {
                "com.cysadex.cp.New_Horizon_Communications_1216.meeting.JOIN_NEW_MEETING" -> {
                    val username = intent.getStringExtra("participant name")
                    // The extra must hold a MeetingRequest; the cast throws if it is missing or of
                    // another type.
                    val params = intent.getSerializableExtra(
                        "meeting params"
                    ) as MeetingRequest
                    val analyticsAgent: AnalyticsTracker = get()
                    // The event records whether the request carries webinar data.
                    analyticsAgent.trackEventWithParams(
                        "User Joined Meeting",
                        "From",
                        "Meeting ID",
                        "Is a registered webinar",
                        params.webinar != null
                    )
                    processor.joinNewMeeting(
                        params,
                        username,
                        MeetingResultCallback(intent, action)
                    )
                }
                "com.cysadex.cp.New_Horizon_Communications_1216.meeting.JOIN_EXISTING_MEETING" -> {
                    val meetingSessionId = intent.getStringExtra("meeting id")
                    processor.joinMeeting(meetingSessionId)
                }
                "com.cysadex.cp.New_Horizon_Communications_1216.meeting.REJECT_MEETING" -> {
                    val meetingSessionId = intent.getStringExtra("meeting id")
                    // Rejection needs an existing meeting for the id; an unknown id is logged with
                    // the id hashed and nothing else happens.
                    val machine = processor.findMeeting(meetingSessionId)
                    if (machine == null) {
                        MeetingProcessor.LOG.warn(
                            "Unable to reject meeting for ID " + PiiRedactor.instance.hash(meetingSessionId)
                        )
                    } else {
                        machine.reject(false)
                    }
                }
                "com.cysadex.cp.New_Horizon_Communications_1216.meeting.RETURN_TO_MEETING" -> processor.clearAll()
                "com.cysadex.cp.New_Horizon_Communications_1216.meeting.END_CURRENT_MEETING" -> processor.leaveCurrentMeeting(
                    MeetingResultCallback(intent, action), false
                )
                "com.cysadex.cp.New_Horizon_Communications_1216.meeting.BROADCAST_CURRENT_VALUES" -> {
                    val meetingSessionId = intent.getStringExtra("meeting id")
                    processor.broadcastMeetingState(meetingSessionId)
                }
                "com.cysadex.cp.New_Horizon_Communications_1216.meeting.CANCEL_MEETING" -> {
                    // The meeting id is passed through unchecked, even when the extra is missing.
                    processor.removeSession(intent.getStringExtra("meeting id"))
                }
                else -> log.warn("Unexpected meeting action: " + action)
            }
    }

    companion object {
        /**
         * One logger shared by all instances of the service.
         */
        private val log = AppLog2(MeetingIntentService::class.java)
    }
}
