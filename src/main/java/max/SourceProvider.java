package max;

/**
 * Provides a source element.
 */
public interface SourceProvider extends ConfigurationSource, Configurable {
    /**
     * Returns the source element.
     */
    SourceElement getSourceElement();
}
