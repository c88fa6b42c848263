/*
 * A CallGroupKey that also exposes a Kotlin reflection Name.
 */
package max;

import kotlin.reflect.jvm.internal.impl.name.Name;

public interface Named2 extends CallGroupKey {
    
    Name getName();
}
