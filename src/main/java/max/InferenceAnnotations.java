package max;

import java.util.Set;

public final class InferenceAnnotations {
    /**
     * A set of two kotlin.internal annotation names; NONE is assigned null here.
     */
    public static final Set<ChildKey> ANNOTATIONS;
    public static final InferenceAnnotations NONE;
    static {
        ANNOTATIONS = SetFactory.setOf(new ChildKey[]{new ChildKey("kotlin.internal.NoInfer"), new ChildKey("kotlin.internal.Exact")});
        NONE = null;
    }
}
