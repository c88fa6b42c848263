/*
 * Holds the given items as an Iterable of Object; construction also calls the cache factory's
 * createConcurrentMap.
 */
package max;

public final class IterableWrapper implements Marker9 {
    public final Iterable<Object> items;

    public IterableWrapper(CacheFactory cacheFactory, Iterable<? extends Object> items) {
        this.items = (Iterable<Object>) items;
        cacheFactory.createConcurrentMap();
    }
}
