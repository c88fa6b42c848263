/*
 * Declares a factory for caching building blocks: plain and concurrent cache maps, memoized
 * functions with and without nullable results, and lazy values in plain, nullable, fallback and
 * recursion-aware forms.
 */
package max;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The fallback and recursive variants take an extra value or callbacks on top of the initializer,
 * and return DeferredValue like the nullable lazy value.
 */
public interface CacheFactory {
    <K, V> CacheMap<K, V> createMap();

    <T> CachedValue<T> createLazyValue(Function0<? extends T> initializer);

    <K, V> CachingFunction<K, V> createMemoizedFunction(Function1<? super K, ? extends V> compute);

    <T> DeferredValue<T> createLazyValueWithFallback(Function0<? extends T> initializer, T onRecursiveCall);

    <K, V> ConcurrentCacheMap<K, V> createConcurrentMap();

    <K, V> NullableCachingFunction<K, V> createMemoizedFunctionWithNullableValues(Function1<? super K, ? extends V> compute);

    <T> DeferredValue<T> createNullableLazyValue(Function0<? extends T> initializer);

    <T> DeferredValue<T> createRecursiveLazyValue(Function0<? extends T> initializer, Function1<? super Boolean, ? extends T> onRecursion, Function1<? super T, Unit> postCompute);
}
