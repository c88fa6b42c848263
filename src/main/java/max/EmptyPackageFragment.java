/*
 * Package fragment with no members: it passes the module and name to its base class, and
 * getMemberScope always returns the one shared empty KeyedSource instance.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.name.FqName;

import kotlin.jvm.internal.Intrinsics;
public final class EmptyPackageFragment extends PackageFragment {
    public EmptyPackageFragment(ModuleDescriptor module, FqName fqName) {
        super(module, fqName);
        Intrinsics.checkNotNullParameter(module, "module");
        Intrinsics.checkNotNullParameter(fqName, "fqName");
    }

    @Override
    public KeyedSource getMemberScope() {
        return KeyedSource.EmptyKeyedSource.INSTANCE;
    }
}
