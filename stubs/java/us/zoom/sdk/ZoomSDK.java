// Stand-in for the meeting SDK: the SDK object; initialise it with a context, sign in with a token, then take its services.
package us.zoom.sdk;

import android.content.Context;

import com.belrozo.videobox.VideoBoxApplication;

import java.util.HashMap;
import java.util.Map;

public class ZoomSDK {
    private static final ZoomSDK INSTANCE = new ZoomSDK();

    private final Map<String, PreMeetingService> accounts = new HashMap<>();
    private MeetingSettingsHelper settingsHelper;
    private InMeetingService inMeetingService;
    private MeetingService meetingService;
    private String signedInUser;

    public static ZoomSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Unlike the SDK, initialising here also initialises the app's VideoBoxApplication, and the
     * result comes back at once rather than through an initialisation listener.
     */
    public synchronized boolean initialize(Context context) {
        if (context == null) {
            return false;
        }
        VideoBoxApplication.init(context);
        if (meetingService == null) {
            settingsHelper = new MeetingSettingsHelper();
            inMeetingService = new InMeetingService();
            meetingService = new MeetingService(this, inMeetingService, settingsHelper);
        }
        return true;
    }

    public synchronized boolean isInitialized() {
        return meetingService != null;
    }

    /** Signs in the user the token names; each user keeps their own scheduled meetings. */
    public synchronized MobileRTCSDKError loginWithToken(String token) {
        if (meetingService == null) {
            return MobileRTCSDKError.SDKERR_WRONG_USAGE;
        }
        if (token == null || token.isEmpty()) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        signedInUser = token;
        if (!accounts.containsKey(token)) {
            accounts.put(token, new PreMeetingService());
        }
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public synchronized boolean isLoggedIn() {
        return signedInUser != null;
    }

    public boolean logoutZoom() {
        MeetingService service;
        synchronized (this) {
            if (signedInUser == null) {
                return false;
            }
            signedInUser = null;
            service = meetingService;
        }
        service.leaveCurrentMeeting(false);
        return true;
    }

    public synchronized MeetingService getMeetingService() {
        return meetingService;
    }

    public synchronized InMeetingService getInMeetingService() {
        return inMeetingService;
    }

    public synchronized MeetingSettingsHelper getMeetingSettingsHelper() {
        return settingsHelper;
    }

    /** Null until a user is signed in. */
    public synchronized PreMeetingService getPreMeetingService() {
        return signedInUser == null ? null : accounts.get(signedInUser);
    }

    synchronized MeetingItem findScheduledMeeting(long meetingNumber) {
        for (PreMeetingService account : accounts.values()) {
            MeetingItem item = account.getMeetingItemByNumber(meetingNumber);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    synchronized boolean isHostOf(long meetingNumber) {
        PreMeetingService mine = getPreMeetingService();
        return mine != null && mine.getMeetingItemByNumber(meetingNumber) != null;
    }
}
