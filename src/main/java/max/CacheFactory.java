package max;
import kotlin.Unit;

/**
 * Creates maps, lazy values and memoized functions, with separate variants for nullable results
 * and for re-entrant initialization.
 */
public interface CacheFactory {
    <K, V> CacheMap<K, V> createMap();

    <T> CachedValue<T> createLazyValue(DeferredAction<? extends T> initializer);

    <K, V> CachingFunction<K, V> createMemoizedFunction(SafeCastFunction<? super K, ? extends V> compute);

    <T> DeferredValue<T> createLazyValueWithFallback(DeferredAction<? extends T> initializer, T onRecursiveCall);

    <K, V> ConcurrentCacheMap<K, V> createConcurrentMap();

    <K, V> NullableCachingFunction<K, V> createMemoizedFunctionWithNullableValues(SafeCastFunction<? super K, ? extends V> compute);

    <T> DeferredValue<T> createNullableLazyValue(DeferredAction<? extends T> initializer);

    <T> DeferredValue<T> createRecursiveLazyValue(DeferredAction<? extends T> initializer, SafeCastFunction<? super Boolean, ? extends T> onRecursion, SafeCastFunction<? super T, Unit> postCompute);
}
