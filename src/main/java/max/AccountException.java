package max;

/**
 * The account that an operation needs does not exist (any more), for example after logout.
 * Unchecked, since it surfaces from account lookups that declare nothing.
 */
public class AccountException extends RuntimeException {
    public AccountException() {
        super("Account does not exist");
    }

    public AccountException(String message) {
        super(message);
    }
}
