/*
 * Map view that pairs a parameter list with an argument array. AbstractMap builds its lookups on
 * entrySet, which is rebuilt on every call. The concrete object must be an
 * ArgumentHolder.ArgumentMap, since entrySet casts this.
 */
package max;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;

public abstract class ZippedEntryMap<K, V> extends AbstractMap<K, V> implements ZippedMapMarker {
    // Pairs each parameter with its argument and keeps only the entries whose argument was supplied.
    @Override
    public final Set<Map.Entry<K, V>> entrySet() {
        ArgumentHolder.ArgumentMap argumentMap = (ArgumentHolder.ArgumentMap) this;
        Iterable parameters = argumentMap.parameters;
        ArrayList entries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parameters, 10));
        int index = 0;
        for (Object item : parameters) {
            int nextIndex = index + 1;
            // An index that overflows past Integer.MAX_VALUE throws instead of wrapping around to
            // a negative array index.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            ParameterKey parameter = (ParameterKey) item;
            entries.add(new AbstractMap.SimpleEntry(parameter, argumentMap.arguments[index]));
            index = nextIndex;
        }
        // LinkedHashSet keeps the entries in parameter order.
        LinkedHashSet set = new LinkedHashSet<>();
        for (Object entry : entries) {
            Object value = ((AbstractMap.SimpleEntry) entry).getValue();
            Class<Metadata> metadataClass = ArgumentMarkers.METADATA_CLASS;
            // Arguments are tested by identity against the ABSENT marker, so a null argument is
            // still kept.
            if (value != ArgumentMarkers.ABSENT) {
                set.add(entry);
            }
        }
        return set;
    }
}
