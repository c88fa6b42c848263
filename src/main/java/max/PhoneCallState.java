package max;

/**
 * The phone's call state as the call overlays follow it: no call, a call ringing, or a call in
 * progress (off hook).
 */
public enum PhoneCallState {
    IDLE,
    RINGING,
    OFF_HOOK
}
