package max;

import kotlin.reflect.jvm.internal.impl.storage.StorageManager;

import kotlin.jvm.internal.Intrinsics;
public interface PackageViewFactory {
    Companion COMPANION = Companion.INSTANCE;

    PackageView createPackageView(ModuleInfo module, QualifiedName qualifiedName, StorageManager storageManager);

    /**
     * Stateless. Every call builds a new LazyPackageView and nothing is cached.
     */
    public static final class DefaultPackageViewFactory implements PackageViewFactory {
        public static final DefaultPackageViewFactory INSTANCE = new DefaultPackageViewFactory();

        @Override // max.PackageViewFactory
        public PackageView createPackageView(ModuleInfo module, QualifiedName qualifiedName, StorageManager storageManager) {
            // Only module and storageManager are null-checked; qualifiedName is passed on as
            // given.
            Intrinsics.checkNotNullParameter(module, "module");
            Intrinsics.checkNotNullParameter(storageManager, "storageManager");
            return new LazyPackageView(module, qualifiedName, storageManager);
        }
    }

    public static final class Companion {
        public static final Companion INSTANCE = new Companion();
        public static final LifecycleLogger<PackageViewFactory> TAG = new LifecycleLogger<>("PackageViewDescriptorFactory");
    }
}
