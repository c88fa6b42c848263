/*
 * A shared EMPTY instance of CallbackDefaults that adds no members.
 */
package max;

public final class EmptyCallbackDefaults extends CallbackDefaults {
    public static final EmptyCallbackDefaults EMPTY = new EmptyCallbackDefaults();

    public EmptyCallbackDefaults() {
        super();
    }
}
