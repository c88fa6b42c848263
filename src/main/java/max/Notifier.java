package max;

/**
 * The error notification: the current entry of the upgrade, password-expiry, call-state, chat or
 * meeting sticky that announces itself on the error broadcast.
 */
public final class Notifier extends KoinComponentBase {

    public Notifier(AppContextWrapper config) {
        super(config);
    }

    @Override
    public NotificationType createState() {
        return NotificationType.ERROR;
    }

    @Override
    public void onRefresh() {
        showStickyEntry("com.cysadex.cp.New_Horizon_Communications_1216.ERROR_NOTIF_BROADCAST",
                ClientUpgradeHandler.class, PasswordExpiryNotifier.class, CallNotificationManager.class,
                ChatNotifier.class, MeetingNotifier.class);
    }
}
