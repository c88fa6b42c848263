/*
 * Interface extending ObservableFeature with one getter returning a Kotlin builtins PrimitiveType.
 */
package max;

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType;

public interface TypedItem extends ObservableFeature {
    PrimitiveType getType();
}
