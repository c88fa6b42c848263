package max;

/**
 * A request failed and its error has been reported already; the work loop drops the request.
 */
public class RequestFailedException extends Exception {
}
