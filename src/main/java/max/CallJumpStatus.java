package max;

/**
 * Outcome of a call jump (push or pull). Result receivers get it as an ordinal, so senders and
 * receivers must use this one order.
 */
public enum CallJumpStatus {
    SUCCESS,
    NETWORK_FAILURE,
    MOVA_DISCONNECTED,
    NO_CURRENT_CALL,
    PUSH_PULL_FAILED_BACK_OFF,
    IN_PROGRESS,
    INVALID_TARGET,
    SERVER_ERROR,
    OPERATION_NOT_SUPPORTED,
    /** No answer from the server yet; the starting status of a jump. */
    NO_RESPONSE,
    /** A jump was already in progress. */
    EXISTING,
    FAILED,
    /** The HTTP request failed. */
    NETWORK,
    /** The server knows no such call. */
    NO_CALL,
    SERVICE_NOT_SUPPORTED,
    FEATURE_ALREADY_SET
}
