package max;

/**
 * The server's reply could not be read as the data the request expects.
 */
public class CorruptDataException extends VVMException {
    public CorruptDataException() {
    }

    public CorruptDataException(String message) {
        super(message);
    }
}
