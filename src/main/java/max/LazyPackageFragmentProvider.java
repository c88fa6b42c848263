/*
 * Finds package fragments by ChildKey through a memoized function obtained from the storage
 * manager. A lookup calls the abstract findPackageFragment and, when it finds a fragment, passes
 * that fragment the components before returning it. getPackageFragments and addAll go through the
 * memoized function. contains reads its backing map first and falls back to a direct search that
 * skips the memoized function.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;

import java.util.Collection;
import java.util.List;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public abstract class LazyPackageFragmentProvider implements TypeRegistry {
    /**
     * This must be assigned before any lookup finds a fragment, otherwise the lookup throws
     * UninitializedPropertyAccessException.
     */
    public ProviderComponents components;
    public final CacheFactory storageManager;
    public final ClassFinder moduleDescriptor;
    public final ModuleDescriptor resolver;
    public final NullableMemoizedFunction<ChildKey, PackageFragment> packageFragmentCache;

    public abstract AbstractDialerPresenter findPackageFragment(ChildKey fqName);

    public LazyPackageFragmentProvider(CacheFactory storageManager, ClassFinder moduleDescriptor, ModuleDescriptor resolver) {
        this.storageManager = storageManager;
        this.moduleDescriptor = moduleDescriptor;
        this.resolver = resolver;
        // Finds a fragment and hands it the components before it is cached.
        final class FragmentLookup extends BaseLambda implements Function1 {
            @Override
            public Object invoke(Object p1) {
                ChildKey fqName = (ChildKey)p1;
                Intrinsics.checkNotNullParameter(fqName, "fqName");
                AbstractDialerPresenter fragment = LazyPackageFragmentProvider.this.findPackageFragment(fqName);
                if (fragment != null) {
                    ProviderComponents components = LazyPackageFragmentProvider.this.components;
                    if (components == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("components");
                        throw null;
                    }
                    fragment.handleCallEvent(components);
                }
                return fragment;
            }

            public FragmentLookup() {
                super(1);
            }
        }
        this.packageFragmentCache = storageManager.createMemoizedFunctionWithNullableValues(new FragmentLookup());
    }

    @Override
    public List<PackageFragment> getPackageFragments(ChildKey fqName) {
        // A null lookup result gives an empty list, and a found fragment gives a one-element list.
        return CollectionsKt.listOfNotNull(this.packageFragmentCache.invoke(fqName));
    }

    @Override
    public void addAll(ChildKey fqName, Collection<PackageFragment> packageFragments) {
        xg1.e(packageFragments, this.packageFragmentCache.invoke(fqName));
    }

    @Override
    public boolean contains(ChildKey fqName) {
        Object fragment;
        // The cast requires the memoized function to be map-based. Reading the map directly means
        // an entry that is missing, or still marked COMPUTING, does not go through the memoized
        // function.
        Object object = ((LockBasedCacheFactory.MapBasedFunction)this.packageFragmentCache).cache.get(fqName);
        if (!(object == null || object == LockBasedCacheFactory.ValueState.COMPUTING)) {
            fragment = this.packageFragmentCache.invoke(fqName);
        }
        else {
            // This fallback searches directly. It neither stores the result nor hands the fragment
            // the components, since only whether a fragment exists is needed.
            fragment = this.findPackageFragment(fqName);
        }
        return fragment != null;
    }

    @Override
    public Collection<ChildKey> getSubPackagesOf(ChildKey fqName, Function1<? super ShortName, Boolean> nameFilter) {
        // No sub-packages are ever reported, and nameFilter is not consulted.
        return EmptyList.INSTANCE;
    }
}
