/*
 * A package fragment for a module and package name whose member scope is always the single
 * EmptyKeyedSource instance, so no scope is built for each fragment.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.name.FqName;

public final class ExternalClassDescriptor extends PackageFragment {
    public ExternalClassDescriptor(ModuleDescriptor moduleDescriptor, FqName childKey) {
        super(moduleDescriptor, childKey);
    }

    @Override
    public KeyedSource getMemberScope() {
        return KeyedSource.EmptyKeyedSource.INSTANCE;
    }
}
