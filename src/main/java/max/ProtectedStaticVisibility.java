/*
 * Single shared visibility for members that are both protected and static. It normalizes to plain
 * protected and shows a marked protected name in internal display output.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities;
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility;

/**
 * Represents `protected` + `static` visibility.
 */
public final class ProtectedStaticVisibility extends Visibility {
    public static final ProtectedStaticVisibility INSTANCE = new ProtectedStaticVisibility();

    public ProtectedStaticVisibility() {
        super("protected_static", true);
    }

    @Override
    public Visibility normalize() {
        return Visibilities.Protected.INSTANCE;
    }

    @Override
    public String getInternalDisplayName() {
        return "protected/*protected static*/";
    }
}
