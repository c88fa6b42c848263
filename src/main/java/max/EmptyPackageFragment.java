package max;

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;

import kotlin.jvm.internal.Intrinsics;
public final class EmptyPackageFragment extends PackageFragment {
    public EmptyPackageFragment(ModuleDescriptor module, ChildKey fqName) {
        super(module, fqName);
        Intrinsics.checkNotNullParameter(module, "module");
        Intrinsics.checkNotNullParameter(fqName, "fqName");
    }

    @Override
    public KeyedSource getScope() {
        // Returns the same shared empty keyed source whatever the module or name.
        return KeyedSource.EmptyKeyedSource.INSTANCE;
    }
}
