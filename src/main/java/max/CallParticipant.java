package max;

/**
 * A contact that a phone number matched, with the type label of the matching number.
 */
public final class CallParticipant extends CallEntry {

    /** The phone type label of the matching number, e.g. "Work"; empty for none. */
    public final String label;

    /** The stored number that matched. */
    public final String number;

    public CallParticipant(String name, String label, String contactId, boolean isCommPortal, String number) {
        super(name, contactId, isCommPortal);
        this.label = label;
        this.number = number;
    }

    /** The type label of the matching number. */
    public String getPhoneType() {
        return label;
    }

    @Override
    public String toString() {
        PiiRedactor piiRedactor = PiiRedactor.instance;
        return "CallParticipant(name: " + piiRedactor.hash(name) + " id: " + contactId + " label: " + label
            + " number: " + piiRedactor.hash(number) + ")";
    }
}
