/*
 * DNS cache that keeps at most maxSize entries in an access-ordered map and evicts the least
 * recently used one on overflow; toString reports hit, miss and expiry counters.
 */
package max;

import java.util.LinkedHashMap;
import java.util.Map;
import org.minidns.dnsmessage.DnsMessage;

public class LruCache extends DnsCache
{
    public int maxSize;
    public long ttl;
    public LinkedHashMap<DnsMessage, BaseDescriptor> entries;
    public long misses;
    public long expires;
    public long hits;

    public LruCache(final int maxSize, long ttl)
    {
        misses = 0L;
        expires = 0L;
        hits = 0L;
        this.maxSize = maxSize;
        this.ttl = ttl;
        // Initial capacity is maxSize + ceil(maxSize / 4) + 2, capped at 11, for example 7 for
        // maxSize 4 and 11 for 100; the map grows past it as needed.
        entries = new LinkedHashMap<DnsMessage, BaseDescriptor>(
                Math.min(maxSize + ((maxSize + 3) / 4) + 2, 11), 0.75f, true)
        {
            @Override
            public boolean removeEldestEntry(Map.Entry<DnsMessage, BaseDescriptor> entry)
            {

                // Uses the constructor argument, so later writes to the maxSize field do not
                // change the limit.
                return size() > maxSize;
            }
        };
    }

    @Override
    public String toString()
    {
        return "LRUCache{" + "usage=" + entries.size() + "/" + maxSize + ", hits=" + hits
                + ", misses=" + misses + ", expires=" + expires + "}";
    }

}
