package max;

/**
 * The server could not carry out a request that it understood.
 */
public class ServiceException extends VVMException {
    public ServiceException() {
    }

    public ServiceException(String message) {
        super(message);
    }
}
