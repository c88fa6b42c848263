/*
 * A "dateTime" value. It is read and written through the base class's type and key handling, plus
 * a "value" field that IsoDateUtils converts between text and a Date. Equality adds the date to
 * the base class's key comparison.
 */
package max;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * A date (ISO 8601 in JSON) value.
 */
public class DateValue extends DataValue {

    public java.util.Date value;

    @Override
    public String getType() {
        return "dateTime";
    }

    @Override
    public void fromJson(JSONObject obj) throws JSONException {
        super.fromJson(obj);
        // super.fromJson runs first, so an object of another type throws before its value is
        // parsed.
        value = IsoDateUtils.parseIsoDate(obj.getString("value"));
    }

    @Override
    public void toJson(JSONStringer stringer) throws JSONException {
        super.toJson(stringer);
        stringer.key("value").value(IsoDateUtils.formatIsoDate(value));
    }

    @Override
    public boolean equals(Object another) {
        if (this == another) {
            return true;
        }
        if (another == null || getClass() != another.getClass() || !super.equals(another)) {
            return false;
        }
        DateValue that = (DateValue) another;
        return java.util.Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        // For example, a key hash of 5 and a null date give 31 * 5 + 0 = 155.
        return 31 * super.hashCode() + (value != null ? value.hashCode() : 0);
    }
}
