package max;

import android.content.Context;
import android.content.Intent;

/**
 * Told when the meeting SDK has finished initialising; the coordinator then builds (or drops) its
 * meeting processor according to whether the SDK is ready.
 */
public final class MeetingSdkReceiver extends ActionReceiver {
    public final AppCoordinator coordinator;

    public MeetingSdkReceiver(AppCoordinator coordinator) {
        super("com.cysadex.cp.New_Horizon_Communications_1216.meeting.SDK_INITIALISED");
        this.coordinator = coordinator;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppCoordinator.LOG.info("Meeting SDK initialised");
        coordinator.initialiseMeetingProcessor(ZoomManager.Companion.getInstance2().isSdkReady());
    }
}
