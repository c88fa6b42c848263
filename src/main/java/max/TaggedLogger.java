/*
 * Passes its own class name to ValueHolder2 and starts with Defaults.INSTANCE as logger.
 */
package max;

public final class TaggedLogger extends ValueHolder2 {
    public CallerIdOption logger;

    public TaggedLogger() {
        super(TaggedLogger.class.getName());
        this.logger = Defaults.INSTANCE;
    }
}
