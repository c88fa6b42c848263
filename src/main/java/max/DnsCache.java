package max;

/**
 * The base of the DNS answer caches (LruCache) that a resolver client keeps its answers in.
 */
public abstract class DnsCache {
}
