package max;

/**
 * Told how a request to join or leave a meeting ended. Receivers see the result's ordinal as a
 * result code, so the order of Result is part of the contract.
 */
public interface JoinHandler {

    enum Result {
        SUCCESS(true),
        SDK_FAILURE(false),
        FAILURE_NO_PROCESSOR(false);

        // Whether the screen that asked for the join closes on this result.
        public final boolean closeActivity;

        Result(boolean closeActivity) {
            this.closeActivity = closeActivity;
        }
    }

    void onResult(Result result);
}
