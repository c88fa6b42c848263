/*
 * Enumerates three forwarding modes: DEFAULT, DND and FORWARD.
 */
package max;

public enum ForwardingMode {
    DEFAULT,
    DND,
    FORWARD,
}
