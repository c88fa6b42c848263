/*
 * Base of keyed values that read and write themselves as JSON objects: the object's "type" names
 * the subclass and "key" names the property. A subclass reports its type string, calls these
 * methods first, then adds its own value fields. Equality and hash use only the exact class and
 * the key.
 */
package max;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * A typed, keyed property value. Subclasses name their type and read and write their own value
 * after the base fields.
 */
public abstract class DataValue {
    public String key;

    public abstract String getType();

    public void fromJson(JSONObject obj) throws JSONException {
        // A mismatched type throws before key is assigned, so a failed read leaves the object
        // unchanged.
        if (!getType().equals(obj.getString("type"))) {
            throw new JSONException("Invalid type");
        }
        key = obj.getString("key");
    }

    public void toJson(JSONStringer stringer) throws JSONException {
        stringer.key("type").value(getType());
        stringer.key("key").value(key);
    }

    @Override
    public boolean equals(Object another) {
        if (this == another) {
            return true;
        }
        if (another == null || getClass() != another.getClass()) {
            return false;
        }
        DataValue that = (DataValue) another;
        // Two values of the same class with null keys count as equal, and hashCode returns 0 for
        // them to match.
        return key != null ? key.equals(that.key) : that.key == null;
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }
}
