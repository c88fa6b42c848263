package max;

/**
 * The voicemail notification: the voicemail sticky's current entry (a mailbox issue such as an
 * uninitialised voicemail box).
 */
public final class CallbackQueue extends KoinComponentBase {

    public CallbackQueue(AppContextWrapper config) {
        super(config);
    }

    @Override
    public NotificationType createState() {
        return NotificationType.VOICEMAIL;
    }

    @Override
    public void onRefresh() {
        showStickyEntry("com.cysadex.cp.New_Horizon_Communications_1216.VOICEMAIL_NOTIF_BROADCAST",
                VoicemailNotifier.class);
    }
}
