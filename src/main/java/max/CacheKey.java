/*
 * CacheKey is an immutable-reference value key built from a version, a name and a header map, with
 * equals and hashCode defined over all three.
 */
package max;

import java.util.Map;

public class CacheKey {
  public final Map<String, String> headers;
  public final String name;
  public final int version;

  public CacheKey(int version, String str, Map<String, String> map) {
    this.name = str;
    this.version = version;
    this.headers = map;
  }

  @Override // java.lang.Object
  public boolean equals(Object obj) {
    boolean z = true;
    if (this == obj) {
      return true;
    }
    // The classes must match exactly, so an instance of a subclass never equals a CacheKey.
    if (obj == null || CacheKey.class != obj.getClass()) {
      return false;
    }
    CacheKey cacheKey = (CacheKey) obj;
    // name and headers must be non-null, or equals throws NullPointerException. Headers are
    // compared with Map.equals, so the entries matter and map order does not.
    if (this.version != cacheKey.version || !this.name.equals(cacheKey.name) || !this.headers.equals(cacheKey.headers)) {
      z = false;
    }
    return z;
  }

  @Override // java.lang.Object
  public int hashCode() {
    // Hash = (version*31 + name hash)*31 + headers hash. For example, version 2, name hash 5 and
    // headers hash 7 give (62+5)*31+7 = 2084. Changing the shared map after the key is stored in a
    // hash table changes this value.
    return this.headers.hashCode() + ((this.version * 31) + this.name.hashCode()) * 31;
  }
}
