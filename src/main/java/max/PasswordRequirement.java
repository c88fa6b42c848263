package max;

/**
 * A new password breaks a length rule of the server. count is the limit; messageResId is the
 * plurals resource that tells the user, formatted with count.
 */
public abstract class PasswordRequirement extends VVMException {
    public final int count;
    public int messageResId;

    public PasswordRequirement(int count) {
        super("Password length must respect " + count);
        this.count = count;
    }
}
