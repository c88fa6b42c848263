// Stand-in for the meeting SDK: joins and leaves one meeting at a time and dials phones out into it; status changes reach the listeners on the main thread.
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MeetingService {
    /** errValue1 of MEETING_STATUS_FAILED when a joiner other than the host gives a password that does not match the scheduled meeting's. */
    public static final int MEETING_FAIL_PASSWORD_ERR = 1;

    private static final int DIAL_CALLING = 1;
    private static final int DIAL_CONNECTED = 2;
    private static final int DIAL_FAILED = 7;
    private static final int DIAL_ENDED = 8;

    private final ZoomSDK sdk;
    private final InMeetingService inMeetingService;
    private final MeetingSettingsHelper settings;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<MeetingServiceListener> listeners = new CopyOnWriteArrayList<>();
    private final List<DialOutStatusListener> dialOutListeners = new CopyOnWriteArrayList<>();
    private final Map<String, Long> vanityNumbers = new HashMap<>();
    private MeetingStatus status = MeetingStatus.MEETING_STATUS_IDLE;
    private long currentNumber;
    private boolean dialOutInProgress;
    private int dialOutId;

    MeetingService(ZoomSDK sdk, InMeetingService inMeetingService, MeetingSettingsHelper settings) {
        this.sdk = sdk;
        this.inMeetingService = inMeetingService;
        this.settings = settings;
    }

    public void addListener(MeetingServiceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MeetingServiceListener listener) {
        listeners.remove(listener);
    }

    public void addDialOutListener(DialOutStatusListener listener) {
        if (listener != null && !dialOutListeners.contains(listener)) {
            dialOutListeners.add(listener);
        }
    }

    public void removeDialOutListener(DialOutStatusListener listener) {
        dialOutListeners.remove(listener);
    }

    public synchronized MeetingStatus getMeetingStatus() {
        return status;
    }

    /** The number of the meeting being joined or attended, 0 when none. */
    public synchronized long getCurrentRtcMeetingNumber() {
        return currentNumber;
    }

    /** Meetings of this stand-in cannot be locked. */
    public synchronized boolean isCurrentMeetingLocked() {
        return false;
    }

    private void postStatus(MeetingStatus newStatus, int err1, int err2, Runnable before) {
        handler.post(() -> {
            if (before != null) {
                before.run();
            }
            synchronized (this) {
                status = newStatus;
            }
            for (MeetingServiceListener l : listeners) {
                l.onMeetingStatusChanged(newStatus, err1, err2);
            }
        });
    }

    /** Returns 0 when the join has begun; the outcome reaches the listeners as status changes. */
    public synchronized int joinMeetingWithParams(Context context, JoinMeetingParams params, JoinMeetingOptions options) {
        if (currentNumber != 0) {
            return MobileRTCSDKError.SDKERR_WRONG_USAGE.ordinal();
        }
        long number;
        // Any numeric meetingNo is joined here, whether or not such a meeting was scheduled, and a
        // vanity ID not seen before gets a freshly counted number; the SDK instead fails the join
        // of a meeting that does not exist.
        if (params != null && params.meetingNo != null && params.meetingNo.matches("[0-9]+")) {
            number = Long.parseLong(params.meetingNo);
        } else if (params != null && params.vanityID != null && !params.vanityID.isEmpty()) {
            Long known = vanityNumbers.get(params.vanityID);
            number = known != null ? known : PreMeetingService.allocateMeetingNumber();
            vanityNumbers.put(params.vanityID, number);
        } else {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER.ordinal();
        }
        currentNumber = number;
        postStatus(MeetingStatus.MEETING_STATUS_CONNECTING, 0, 0, null);

        MeetingItem scheduled = sdk.findScheduledMeeting(number);
        String password = scheduled == null ? null : scheduled.getPassword();
        boolean host = sdk.isHostOf(number);
        if (password != null && !password.isEmpty() && !host && !password.equals(params.password)) {
            currentNumber = 0;
            postStatus(MeetingStatus.MEETING_STATUS_FAILED, MEETING_FAIL_PASSWORD_ERR, 0, null);
            postStatus(MeetingStatus.MEETING_STATUS_IDLE, 0, 0, null);
            return 0;
        }
        boolean audio = settings.isAutoConnectVoIPWhenJoinMeeting() && (options == null || !options.no_audio);
        String name = params.displayName;
        MeetingStatus joinedStatus = scheduled != null && scheduled.isEnableWaitingRoom() && !host
                ? MeetingStatus.MEETING_STATUS_IN_WAITING_ROOM
                : MeetingStatus.MEETING_STATUS_INMEETING;
        postStatus(joinedStatus, 0, 0, () -> inMeetingService.joined(name, audio));
        return 0;
    }

    /**
     * Here endMeeting only changes the log line, and the meeting goes idle for this user alone
     * either way; in the SDK, a host calling with true ends the meeting for every participant.
     */
    public void leaveCurrentMeeting(boolean endMeeting) {
        synchronized (this) {
            if (currentNumber == 0) {
                return;
            }
            currentNumber = 0;
            if (dialOutInProgress) {
                dialOutInProgress = false;
                dialOutId++;
                postDialOut(-1, DIAL_FAILED);
            }
        }
        Log.i("MeetingService", endMeeting ? "end meeting for all" : "leave meeting");
        postStatus(MeetingStatus.MEETING_STATUS_DISCONNECTING, 0, 0, null);
        postStatus(MeetingStatus.MEETING_STATUS_IDLE, 0, 0, inMeetingService::left);
    }

    /** Connects the signed-in user's audio again, over VoIP, when in a meeting. */
    public boolean tryRetrieveMicrophone() {
        return getMeetingStatus() == MeetingStatus.MEETING_STATUS_INMEETING
                && inMeetingService.setMyAudioType(InMeetingService.AUDIO_VOIP);
    }

    /** This stand-in has no meeting screen to bring back, so it only logs. */
    public void returnToMeeting(Context context) {
        Log.i("MeetingService", "return to meeting " + getCurrentRtcMeetingNumber() + " (" + getMeetingStatus() + ")");
    }

    public synchronized boolean isDialOutInProgress() {
        return dialOutInProgress;
    }

    private void postDialOut(int id, int dialStatus) {
        handler.post(() -> {
            synchronized (this) {
                if (id >= 0 && id != dialOutId) {
                    return;
                }
            }
            for (DialOutStatusListener l : dialOutListeners) {
                l.onDialOutStatusChanged(dialStatus);
            }
        });
    }

    /**
     * Calls the number into the current meeting; the callee answers. With isCallMe the phone becomes
     * the signed-in user's audio, otherwise the callee joins as a participant named displayName.
     */
    public synchronized boolean dialOutUser(String number, String displayName, boolean isCallMe) {
        if (status != MeetingStatus.MEETING_STATUS_INMEETING || dialOutInProgress
                || number == null || !number.matches("\\+?[0-9*#]+")) {
            postDialOut(-1, DIAL_FAILED);
            return false;
        }
        dialOutInProgress = true;
        int id = ++dialOutId;
        // No phone is rung here: calling, connected and ended are queued at once and the callee
        // always answers, whereas the SDK's dial-out places a real call that may go unanswered.
        postDialOut(id, DIAL_CALLING);
        postDialOut(id, DIAL_CONNECTED);
        handler.post(() -> {
            synchronized (this) {
                if (id != dialOutId || !dialOutInProgress) {
                    return;
                }
                dialOutInProgress = false;
            }
            if (isCallMe) {
                inMeetingService.setMyAudioType(InMeetingService.AUDIO_TELEPHONY);
            } else {
                inMeetingService.addUser(displayName != null ? displayName : number);
            }
        });
        postDialOut(id, DIAL_ENDED);
        return true;
    }

    public synchronized boolean cancelDialOut(boolean isCallMe) {
        if (!dialOutInProgress) {
            return false;
        }
        dialOutInProgress = false;
        dialOutId++;
        postDialOut(-1, DIAL_FAILED);
        return true;
    }
}
