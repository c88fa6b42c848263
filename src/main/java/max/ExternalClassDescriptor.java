package max;

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;

public final class ExternalClassDescriptor extends PackageFragment {
    public ExternalClassDescriptor(ModuleDescriptor moduleDescriptor, ChildKey childKey) {
        super(moduleDescriptor, childKey);
    }

    @Override
    public KeyedSource getVisibility() {
        return KeyedSource.EmptyKeyedSource.INSTANCE;
    }
}
