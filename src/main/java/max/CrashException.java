package max;

/**
 * Unchecked exception built from a message, a cause or a reason code.
 */
public class CrashException extends RuntimeException {

        public CrashException(String message) {
                super(message);
        }

    /**
     * Reason 2 gives no message; any other reason reports sabotage.
     */
    public CrashException(int reason) {
        super(reason != 2 ? "Crash due to sabotage!" : null);
    }


        public CrashException(Throwable cause) {
                super(cause);
        }
}
