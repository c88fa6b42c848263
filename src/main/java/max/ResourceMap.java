/*
 * Holds an integer-keyed map of Options, keeping the reference it is given.
 */
package max;

import java.util.Map;

public final class ResourceMap {
    public final Map<Integer, Options> entries;

    public ResourceMap(Map<Integer, Options> map) {
        this.entries = map;
    }
}
