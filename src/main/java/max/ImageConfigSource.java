/*
 * Extends ImageConfigBase with a getter returning the image configuration as a SourceElement.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement;

public interface ImageConfigSource extends ImageConfigBase {
     SourceElement getImageConfig();
}
