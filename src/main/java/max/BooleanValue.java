/*
 * A DataValue holding a boxed boolean: after the base class's keys it reads and writes the "value"
 * key, and it is equal to another only when the base fields and this value both match.
 */
package max;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * A boolean value.
 */
public class BooleanValue extends DataValue {

    /**
     * Boxed, so it stays null until fromJson or a caller sets it.
     */
    public Boolean value;

    @Override
    public String getType() {
        return "boolean";
    }

    @Override
    public void fromJson(JSONObject obj) throws JSONException {
        super.fromJson(obj);
        // Throws JSONException when "value" is missing or cannot be read as a boolean.
        value = obj.getBoolean("value");
    }

    @Override
    public void toJson(JSONStringer stringer) throws JSONException {
        super.toJson(stringer);
        stringer.key("value").value(value);
    }

    @Override
    public boolean equals(Object another) {
        if (this == another) {
            return true;
        }
        // The exact class check keeps a subclass from equalling this class.
        if (another == null || getClass() != another.getClass() || !super.equals(another)) {
            return false;
        }
        BooleanValue that = (BooleanValue) another;
        return java.util.Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals; a null value adds 0.
        return 31 * super.hashCode() + (value != null ? value.hashCode() : 0);
    }
}
