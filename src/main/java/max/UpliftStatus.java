package max;

/**
 * Where the uplift of a call to a meeting stands (UpliftState.status). The order matters:
 * OverlayController picks its message by ordinal. inCall is set while the uplift is under way
 * and the call is still up.
 */
public enum UpliftStatus {
    STARTING_MEETING(true),
    CONNECTING_AUDIO(true),
    SUCCESS(false),
    FAILED(false),
    FAILED_DEVICE_LOCKED(false);

    public final boolean inCall;

    UpliftStatus(boolean inCall) {
        this.inCall = inCall;
    }
}
