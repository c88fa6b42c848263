package max;

/**
 * The long poll for server events failed on its connection; the poll backs off before the next try.
 */
public class PollingFailureException extends RequestFailedException {
}
