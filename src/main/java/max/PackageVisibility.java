package max;

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities;
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility;

public final class PackageVisibility extends Visibility {
    public static final PackageVisibility INSTANCE = new PackageVisibility();

    public PackageVisibility() {
        super("package", false);
    }

    @Override
    public Visibility normalize() {
        return Visibilities.Protected.INSTANCE;
    }

    @Override
    public Integer compareTo(Visibility visibility) {
        if (this == visibility) {
            return 0;
        }
        // Ranks above private visibilities and below all others. For example, protected gives -1,
        // private gives 1 and itself gives 0.
        return Visibilities.INSTANCE.isPrivate(visibility) ? 1 : -1;
    }

    @Override
    public String getInternalDisplayName() {
        return "public/*package*/";
    }
}
