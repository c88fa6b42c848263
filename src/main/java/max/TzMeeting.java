package max;

import us.zoom.sdk.MeetingService;

/**
 * A meeting joined from a link that carries a registration token (a registered webinar, the
 * "tk" of MeetingRequest) besides its passcode. It joins without video, as any invited meeting.
 */
public class TzMeeting extends Meeting {

    // The registration token of the link, null when the link has none
    public final String registrationToken;

    public TzMeeting(AppContextWrapper context,
                     MeetingService meetingService,
                     MeetingProcessor meetingProcessor,
                     String meetingId,
                     String displayName,
                     String registrationToken,
                     String password) {
        super(context, meetingService, meetingProcessor, meetingId, displayName, false, password);
        this.registrationToken = registrationToken;
    }
}
