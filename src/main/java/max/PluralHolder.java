package max;

/**
 * A new password broke a limit of the class of service. The message is a plurals resource that
 * the subclass picks, formatted with the limit.
 */
public abstract class PluralHolder extends VVMException {
    /** The limit that was broken, for example the maximum number of characters. */
    public final int count;

    /** The plurals resource of the message shown to the user. */
    public int pluralId;

    protected PluralHolder(int count) {
        this.count = count;
    }
}
