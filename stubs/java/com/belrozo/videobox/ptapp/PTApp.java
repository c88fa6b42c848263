// Stand-in for the meeting SDK: the signed-in user's side of the SDK.
package com.belrozo.videobox.ptapp;

import com.belrozo.videobox.ptapp.mm.ZoomMessageTemplate;
import com.belrozo.videobox.sip.server.ISIPCallAPI;

import us.zoom.sdk.PreMeetingService;
import us.zoom.sdk.ZoomSDK;

public final class PTApp {
    private static final PTApp INSTANCE = new PTApp();

    private final ZoomMessageTemplate messageTemplate = new ZoomMessageTemplate();
    private final ISIPCallAPI sipCallApi = new ISIPCallAPI();

    private PTApp() {
    }

    public static PTApp getInstance() {
        return INSTANCE;
    }

    /** Null when nobody is signed in. */
    public PTUserProfile getCurrentUserProfile() {
        PreMeetingService meetings = ZoomSDK.getInstance().getPreMeetingService();
        return meetings == null ? null : new PTUserProfile(meetings);
    }

    /** Null when nobody is signed in. */
    public MeetingHelper getMeetingHelper() {
        PreMeetingService meetings = ZoomSDK.getInstance().getPreMeetingService();
        return meetings == null ? null : new MeetingHelper(meetings);
    }

    public ZoomMessageTemplate getZoomMessageTemplate() {
        return messageTemplate;
    }

    /** Null when nobody is signed in. */
    public ISIPCallAPI getSipCallAPI() {
        return ZoomSDK.getInstance().isLoggedIn() ? sipCallApi : null;
    }
}
