/*
 * A Kotlin reflection source element that also exposes a string name.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement;

public interface NamedSource extends SourceElement {
    String getName();
}
