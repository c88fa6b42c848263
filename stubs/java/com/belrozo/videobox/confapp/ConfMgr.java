// Stand-in for the meeting SDK: the conference in progress, read from the meeting service.
package com.belrozo.videobox.confapp;

import us.zoom.sdk.InMeetingService;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;

public final class ConfMgr {
    private static final ConfMgr INSTANCE = new ConfMgr();

    private ConfMgr() {
    }

    public static ConfMgr getInstance() {
        return INSTANCE;
    }

    /** Null when no meeting is being joined or attended. */
    public CmmConfContext getConfContext() {
        MeetingService service = ZoomSDK.getInstance().getMeetingService();
        long number = service == null ? 0 : service.getCurrentRtcMeetingNumber();
        return number == 0 ? null : new CmmConfContext(number);
    }

    /** The signed-in user as a participant, null when not in a meeting. */
    public CmmUser getMyself() {
        InMeetingService service = ZoomSDK.getInstance().getInMeetingService();
        long me = service == null ? 0 : service.getMyUserId();
        return me == 0 ? null : new CmmUser(service.getMyAudioType());
    }
}
