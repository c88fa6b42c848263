package max;

/**
 * Hears the outcome of a login to the account server: success with the logged-in mailbox, or a
 * failure given as a message with a code, or as a string resource id.
 */
public interface LoginListener {

    void onLoginSuccess(Mailbox mailbox, String password);

    void onError(String errorMessage, int errorCode);

    void onErrorCode(int messageId);
}
