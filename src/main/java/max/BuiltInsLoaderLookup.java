/*
 * Lookup function behind BuiltInsLoader.Companion.instance. Each invoke asks ServiceLoader for
 * BuiltInsLoader providers and returns the first one; when none is registered, it throws
 * IllegalStateException. The wrapping lazy uses PUBLICATION mode, so concurrent first accesses may
 * each run this lookup, but only one result is published.
 */
package max;

import java.util.ServiceLoader;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

/**
 * Find the implementation of the BuiltInsLoader.
 */
public final class BuiltInsLoaderLookup extends Lambda implements Function0 {

    public static final BuiltInsLoaderLookup INSTANCE = new BuiltInsLoaderLookup();

    /**
     * Returns the first BuiltInsLoader implementation found by the ServiceLoader.
     */
    @Override
    public Object invoke() {
        // Discovery goes through the class loader that defined BuiltInsLoader, not the thread
        // context loader.
        ServiceLoader implementations = ServiceLoader.load(BuiltInsLoader.class,
                BuiltInsLoader.class.getClassLoader());
        Intrinsics.checkNotNullExpressionValue(implementations, "implementations");
        // firstOrNull stops after the iterator yields one provider, so no providers beyond the
        // first are instantiated.
        BuiltInsLoader firstOrNull = (BuiltInsLoader) CollectionsKt.firstOrNull(implementations);
        if (firstOrNull != null) {
            return firstOrNull;
        } else {
            throw new IllegalStateException("No BuiltInsLoader implementation was found." +
                    " Please ensure that the META-INF/services/ is not stripped from your application and" +
                    " that the Java virtual machine is not running under a security manager");
        }
    }

    public BuiltInsLoaderLookup() {
        super(0);
    }
}
