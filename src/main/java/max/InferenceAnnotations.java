package max;

import java.util.Set;
import kotlin.collections.SetsKt;

public final class InferenceAnnotations {
    /**
     * A set of two kotlin.internal annotation names; NONE is assigned null here.
     */
    public static final Set<ChildKey> ANNOTATIONS;
    public static final InferenceAnnotations NONE;
    static {
        ANNOTATIONS = SetsKt.setOf(new ChildKey[]{new ChildKey("kotlin.internal.NoInfer"), new ChildKey("kotlin.internal.Exact")});
        NONE = null;
    }
}
