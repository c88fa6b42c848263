package max;

/**
 * The click-to-dial call that CtdCallStatusPoll follows: one shared record, locked by its users
 * while they read or write it.
 */
public final class CtdCallStateHolder {
    public static final CtdCallState callState = new CtdCallState();

    private CtdCallStateHolder() {
    }
}
