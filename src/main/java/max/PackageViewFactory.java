/*
 * Creates the package view descriptor for one qualified package name inside a module. The default
 * factory builds a new lazy view on each call. The Companion's TAG is a ModuleCapability key named
 * "PackageViewDescriptorFactory" and typed to this interface.
 */
package max;

import kotlin.reflect.jvm.internal.impl.storage.StorageManager;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleCapability;
import kotlin.reflect.jvm.internal.impl.descriptors.PackageViewDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.impl.LazyPackageViewDescriptorImpl;
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ModuleDescriptorImpl;
import kotlin.reflect.jvm.internal.impl.name.FqName;

import kotlin.jvm.internal.Intrinsics;
public interface PackageViewFactory {
    Companion COMPANION = Companion.INSTANCE;

    PackageViewDescriptor createPackageView(ModuleDescriptorImpl module, FqName qualifiedName, StorageManager storageManager);

    /**
     * Stateless. Every call builds a new LazyPackageViewDescriptorImpl and nothing is cached.
     */
    public static final class DefaultPackageViewFactory implements PackageViewFactory {
        public static final DefaultPackageViewFactory INSTANCE = new DefaultPackageViewFactory();

        @Override // max.PackageViewFactory
        public PackageViewDescriptor createPackageView(ModuleDescriptorImpl module, FqName qualifiedName, StorageManager storageManager) {
            // These Kotlin null checks throw for a null module or storage manager before anything
            // is built. The name is passed through as given.
            Intrinsics.checkNotNullParameter(module, "module");
            Intrinsics.checkNotNullParameter(storageManager, "storageManager");
            return new LazyPackageViewDescriptorImpl(module, qualifiedName, storageManager);
        }
    }

    public static final class Companion {
        public static final Companion INSTANCE = new Companion();
        public static final ModuleCapability<PackageViewFactory> TAG = new ModuleCapability<>("PackageViewDescriptorFactory");
    }
}
