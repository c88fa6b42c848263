package max;

import android.os.Handler;
import android.os.Looper;

import com.cysadex.engine.EngineNotificationType;

import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingStatus;

/**
 * Holds back a logout that the server asked for while a meeting is in progress: once the meeting
 * ends, the listener removes itself and the logout runs on the main thread after a short delay,
 * as it does once calls end.
 */
public final class ZoomMeetingListener implements MeetingServiceListener {
    public final LogoutManager manager;
    public final AppContextWrapper context;
    public final EngineNotificationType logoutReason;
    public final MeetingService meetingService;

    public ZoomMeetingListener(LogoutManager manager,
                               AppContextWrapper context,
                               EngineNotificationType logoutReason,
                               MeetingService meetingService) {
        this.manager = manager;
        this.context = context;
        this.logoutReason = logoutReason;
        this.meetingService = meetingService;
    }

    @Override
    public void onMeetingStatusChanged(MeetingStatus newStatus, int errValue1, int errValue2) {
        if (newStatus != MeetingStatus.MEETING_STATUS_IDLE && newStatus != MeetingStatus.MEETING_STATUS_FAILED) {
            return;
        }
        LogoutManager.logger.info("Meeting finished, logout");
        meetingService.removeListener(this);
        LogoutManager.meetingServiceListener = null;
        new Handler(Looper.getMainLooper()).postDelayed(new ResponseDispatch(manager, logoutReason, context), 1500L);
    }
}
