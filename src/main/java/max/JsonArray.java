/*
 * Holds the elements in a list in insertion order, and hands equality and hashing to that list.
 */
package max;

import java.util.ArrayList;
import java.util.List;

/**
 * A JSON array of elements, in order.
 */
public final class JsonArray extends JsonElement {
    public final List<JsonElement> elements = new ArrayList<>();

    public void add(JsonElement element) {
        // A null is stored as EmptyValue.INSTANCE, so get returns no null for an added slot.
        elements.add(element == null ? EmptyValue.INSTANCE : element);
    }

    public JsonElement get(int i) {
        return elements.get(i);
    }

    public int size() {
        return elements.size();
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when both lists hold equal elements in the same order.
        return o == this || (o instanceof JsonArray && ((JsonArray) o).elements.equals(elements));
    }

    @Override
    public int hashCode() {
        return elements.hashCode();
    }
}
