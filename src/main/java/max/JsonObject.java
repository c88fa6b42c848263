/*
 * Holds a JSON object as name-to-element pairs in a LinkedTreeMap, which keeps insertion order. A
 * null value passed to any add method is stored as EmptyValue.INSTANCE, so a name added with null
 * still counts as present for has and get. Equality and hash code depend only on the members map.
 */
package max;

import com.google.gson.internal.LinkedTreeMap;

import java.util.Map;
import java.util.Set;

/**
 * A Json object.
 */
public final class JsonObject extends JsonElement {

    // public methods /////////////////////////////////////////////////

    @Override
    public boolean equals(Object _other) {
        if (_other == this) {
            return true;
        }
        if (_other instanceof JsonObject) {
            JsonObject that = (JsonObject) _other;
            return that.members.equals(this.members);
        }
        return false;
    }

    public void add(String _propName, JsonElement _propValue) {
        // Adding a name that already exists replaces its value.
        members.put(_propName, (_propValue == null) ? EmptyValue.INSTANCE : _propValue);
    }

    public void addNumber(String _propName, Number _propValue) {
        final JsonElement v = (_propValue == null) ? EmptyValue.INSTANCE : new JsonPrimitive(_propValue);
        members.put(_propName, v);
    }

    public void addString(String _propName, String _propValue) {
        final JsonElement v = (_propValue == null) ? EmptyValue.INSTANCE : new JsonPrimitive(_propValue);
        members.put(_propName, v);
    }

    /**
     * Returns a set of all name/value pairs.
     */
    public Set<Map.Entry<String, JsonElement>> entries() {
        // The set is a view backed by members, so removing an entry removes the member.
        return members.entrySet();
    }

    @Override
    public int hashCode() {
        return members.hashCode();
    }

    /**
     * Returns null only for an absent name; a name added with null yields EmptyValue.INSTANCE.
     */
    public JsonElement get(String _propName) {
        final JsonElement e = members.get(_propName);
        return e;
    }

    public JsonArray getArray(String _propName) {
        final JsonElement e = members.get(_propName);
        // A present value of another type raises ClassCastException.
        return (e != null) ? (JsonArray) e : null;
    }


    public JsonObject getObject(String _propName) {
        final JsonElement e = members.get(_propName);
        return (e != null) ? (JsonObject) e : null;
    }

    public boolean has(String _propName) {
        final JsonElement e = members.get(_propName);
        return (e != null);
    }


    // members ////////////////////////////////////////////////////////

    public final LinkedTreeMap<String, JsonElement> members = new LinkedTreeMap<>();

}
