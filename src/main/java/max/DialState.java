package max;

/**
 * Progress of a meeting dial-out; a new DialOut starts IDLE.
 */
public enum DialState {
    IDLE
}
