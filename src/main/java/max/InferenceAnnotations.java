/*
 * Holds a fixed set of two Kotlin-internal annotation names, NoInfer and Exact, as FqName values;
 * NONE is always null.
 */
package max;

import java.util.Set;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.collections.SetsKt;

public final class InferenceAnnotations {
    public static final Set<FqName> ANNOTATIONS;
    public static final InferenceAnnotations NONE;
    static {
        ANNOTATIONS = SetsKt.setOf(new FqName[]{new FqName("kotlin.internal.NoInfer"), new FqName("kotlin.internal.Exact")});
        NONE = null;
    }
}
