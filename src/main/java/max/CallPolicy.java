package max;

/**
 * How incoming calls of one caller category (normal, VIP, withheld, unwanted) are handled: ring
 * the numbers marked in ringers, forward to destination, send to voicemail or reject; challenge
 * asks the caller to announce themselves first. label names the category in rule ids and errors.
 */
public final class CallPolicy {
    public enum CallPolicyType { NORMAL, RING, FORWARD, VOICEMAIL, REJECT }

    public CallPolicyType type;
    public String label;
    public boolean challenge;
    public boolean[] ringers;
    public String destination;

    public CallPolicy() {
        this(null, null);
    }

    public CallPolicy(CallPolicyType type) {
        this(type, null);
    }

    public CallPolicy(CallPolicyType type, String label) {
        this(type, label, false, null, null);
    }

    public CallPolicy(CallPolicyType type, String label, boolean challenge, boolean[] ringers, String destination) {
        this.type = type;
        this.label = label;
        this.challenge = challenge;
        this.ringers = ringers;
        this.destination = destination;
    }
}
