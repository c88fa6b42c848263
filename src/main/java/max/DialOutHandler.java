package max;

/**
 * Told once how a request for a meeting ID ends: the new meeting's ID, or the error that stopped
 * it. Meeting creation, call uplift and meeting scheduling report through it.
 */
public interface DialOutHandler {
    void onSuccess(String id);

    void onFailure(ErrorCode errorCode);
}
