package max;

/**
 * Logs in to the account server through the bound AppService: a new mailbox, or again into the
 * stored one. LoginManager is the implementation.
 */
public interface LoginService {

    void setAuthUserName(String userName);

    void loginExisting(String uri, long mailboxId, String password, LoginListener callback);

    /** Gives the mailbox the id of the mailbox saved by the last new login and returns it. */
    long applyMailboxId(Mailbox mailbox);

    void loginNew(String uri, String accountName, String password, LoginListener callback);
}
