package max;
import kotlin.reflect.jvm.internal.impl.storage.StorageManager;

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProvider;
import kotlin.reflect.jvm.internal.impl.descriptors.deserialization.AdditionalClassPartsProvider;
import kotlin.reflect.jvm.internal.impl.descriptors.deserialization.ClassDescriptorFactory;

import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Used to load the built-in bindings for a platform.
 */
public interface BuiltInsLoader {
    /**
     * The companion instance.
     */
    Companion Default = Companion.Default;

    /**
     * The 'companion object' in Kotlin is equivalent to a singleton instance in Java.
     */
    final class Companion {
        /**
         * The only Companion instance. The loader below uses PUBLICATION mode: concurrent first
         * reads may each run the lookup, but all readers get the first stored result.
         */
        public static final Companion Default = new Companion();
        /**
         * Implementation found through the ServiceLoader, loaded on first use.
         */
        public static final Lazy<BuiltInsLoader> instance =
                LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, BuiltInsLoaderLookup.INSTANCE);
    }

    /**
     * Create the built-in bindings for a platform.
     */
    PackageFragmentProvider createBuiltIns(StorageManager storageManager,
                                           ModuleDescriptor moduleDescriptor,
                                           Iterable<? extends ClassDescriptorFactory> classDescriptorFactories,
                                           ClassPredicate platformDependentDeclarationFilter,
                                           AdditionalClassPartsProvider additionalClassPartsProvider,
                                           boolean isFallback);
}
