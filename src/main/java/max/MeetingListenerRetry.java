package max;

import com.cysadex.engine.EngineNotificationType;

/** Asks the account again to register the meeting listener (posted when the meeting SDK had not started). */
public final class MeetingListenerRetry implements Runnable {
    public final LogoutManager manager;
    public final EngineNotificationType notificationType;
    public final AppContextWrapper context;

    public MeetingListenerRetry(LogoutManager manager, EngineNotificationType notificationType, AppContextWrapper context) {
        this.manager = manager;
        this.notificationType = notificationType;
        this.context = context;
    }

    @Override
    public void run() {
        context.getAccountStore().registerMeetingListener(notificationType);
    }
}
