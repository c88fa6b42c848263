/*
 * Handles the result of joining a Zoom meeting. On success it dials out to the stored mobile
 * number and then adds the dial-out status listener. Any other result reports a Zoom SDK error to
 * the join callback.
 */
package max;

import us.zoom.sdk.MeetingService;
import org.koin.core.Koin;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;

public final class ZoomMeetingJoinHandler implements JoinHandler, KoinComponent {
    public final UpliftListener joinCallback;
    public final DialOutStatusHandler dialOutListener;
    public final AppLog2 logger;
    public final MeetingService meetingService;

    public ZoomMeetingJoinHandler(UpliftListener joinCallback,
                                  MeetingService meetingService,
                                  DialOutStatusHandler dialOutListener,
                                  AppLog2 log
    ) {
        // joinCallback is not null-checked, unlike the other three arguments.
        Intrinsics.checkNotNullParameter(meetingService, "meetingService");
        Intrinsics.checkNotNullParameter(dialOutListener, "dialOutListener");
        Intrinsics.checkNotNullParameter(log, "log");
        this.joinCallback = joinCallback;
        this.meetingService = meetingService;
        this.dialOutListener = dialOutListener;
        this.logger = log;
    }

    @Override
    public void onResult(JoinHandler.Result status) {
        if (status == JoinHandler.Result.SUCCESS) {
            // The number is read from the preference "mobilenumber" and defaults to an empty
            // string. Only a hash of it is logged.
            String number = PreferenceStore2.INSTANCE.getString("mobilenumber", "", true);
            AppLog2 appLog = this.logger;
            MessageLogger3.log("Meeting joined successfully, start dial out to ", PiiRedactor.instance.hash(number), appLog);
            this.meetingService.dialOutUser(number, "name", true);
            this.meetingService.addDialOutListener(this.dialOutListener);
            return;
        }
        this.joinCallback.onFailure(ErrorCode.ZOOM_SDK_ERROR);
    }

    @Override
    public Koin getKoin() {
        // Uses Koin's default global context.
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
