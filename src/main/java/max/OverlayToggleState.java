package max;

/**
 * What the call overlays are toggled by: the phone call state and the id of the call it concerns.
 */
public final class OverlayToggleState {
    public final PhoneCallState callState;
    public final String callId;

    public OverlayToggleState(PhoneCallState callState, String callId) {
        this.callState = callState;
        this.callId = callId;
    }

    @Override
    public String toString() {
        return "OverlayToggleState(callState=" + callState + ", callId=" + callId + ")";
    }
}
