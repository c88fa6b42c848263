package max;

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement;

/**
 * Provides a source element.
 */
public interface SourceProvider extends ConfigurationSource, Configurable {
    /**
     * Returns the source element.
     */
    SourceElement getSourceElement();
}
