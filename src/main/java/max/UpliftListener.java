package max;

/**
 * Told how the dial-out that moves a call into a meeting ends: completed, or failed with the
 * error that stopped it.
 */
public interface UpliftListener {
    void onSuccess();

    void onFailure(ErrorCode errorCode);
}
