package max;

/**
 * A cache that can drop everything it holds (ImageCacheManager clears its memory cache through it).
 */
public interface ClearableCache {
    void clear();
}
