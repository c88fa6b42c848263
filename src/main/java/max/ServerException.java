package max;

/**
 * The server answered with an error that the app does not tell apart; the message is the server's error or HTTP status text.
 */
public class ServerException extends ServiceException {
    public ServerException(String message) {
        super(message);
    }
}
