package max;

/**
 * The server found the request's parameters invalid.
 */
public class InvalidParametersException extends ServiceException {
    public InvalidParametersException() {
        super("Invalid parameters");
    }
}
