package max;

/**
 * Thrown when the logged-in account has no mailbox (any more), so there is nothing to sync or
 * download for it.
 */
public final class MailboxNotFoundException extends AccountException {
    public MailboxNotFoundException() {
        super("No mailbox for the account");
    }
}
