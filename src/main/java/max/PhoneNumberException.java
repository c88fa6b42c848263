package max;

/**
 * Exception related to phone number parsing, carrying an error type and a message.
 */
public class PhoneNumberException extends Exception {
    /**
     * Also passed to super, so getMessage returns the same text.
     */
    public String message;
    public ErrorType errorType;

    public PhoneNumberException(ErrorType errorType, String message) {
        super(message);
        this.message = message;
        this.errorType = errorType;
    }

    /**
     * Leaves out the class name, e.g. "Error type: TOO_LONG. some text".
     */
    @Override
    public String toString() {
        return "Error type: " + errorType + ". " + message;
    }

    public enum ErrorType {
        INVALID_COUNTRY_CODE,
        NOT_A_NUMBER,
        TOO_SHORT_AFTER_IDD,
        TOO_SHORT_NSN,
        TOO_LONG
    }
}
