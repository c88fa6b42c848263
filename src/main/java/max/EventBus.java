package max;

/**
 * The persistent notification: the current entry of the network, call-state or profile sticky
 * that announces itself on the persistent broadcast.
 */
public final class EventBus extends KoinComponentBase {

    public EventBus(AppContextWrapper config) {
        super(config);
    }

    @Override
    public NotificationType createState() {
        return NotificationType.PERSISTENT;
    }

    @Override
    public void onRefresh() {
        showStickyEntry("com.cysadex.cp.New_Horizon_Communications_1216.PERSISTENT_NOTIF_BROADCAST",
                PersistentNotification.class, CallNotificationManager.class, ProfileNotifier.class);
    }
}
