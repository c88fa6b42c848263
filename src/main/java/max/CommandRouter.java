package max;

/**
 * The missed-call notification: the current entry of the call log's sticky (the one the call log
 * cancels once seen) that announces itself on the missed-call broadcast.
 */
public final class CommandRouter extends KoinComponentBase {

    public CommandRouter(AppContextWrapper config) {
        super(config);
    }

    @Override
    public NotificationType createState() {
        return NotificationType.MISSED_CALL;
    }

    @Override
    public void onRefresh() {
        showStickyEntry("com.cysadex.cp.New_Horizon_Communications_1216.MISSED_NOTIF_BROADCAST",
                MailboxSticky.class);
    }
}
