/*
 * A DataValue carrying one string, tagged with the type string. It reads and writes the text under
 * the JSON key value, after the base class's own fields, and compares and hashes it together with
 * the base state.
 */
package max;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * A string value.
 */
public class StringValue extends DataValue {

	// members ///////////////////////////////////////////////////////

	public String value;


	// DataValue methods /////////////////////////////////////////////

	@Override
	public void fromJson(JSONObject obj) throws JSONException {
		super.fromJson(obj);
		// getString throws JSONException when the key is missing, so a partial object fails here.
		value = obj.getString("value");
	}

	@Override
	public String getType() {
		return "string";
	}


	// java.lang.Object methods //////////////////////////////////////

	@Override
	public boolean equals(Object another) {
		if (this == another) {
			return true;
		}
		// Requires the exact class, so a subclass instance never equals a StringValue.
		if (another == null || StringValue.class != another.getClass()) {
			return false;
		}
		if (!super.equals(another)) {
			return false;
		}

		StringValue that = (StringValue) another;

		// Two null values are equal; a null and a non-null value are not.
		if ( this.value != null ) {
			return this.value.equals(that.value);
		} else {
			return that.value == null;
		}
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		// Mixes the value into the base hash just as equals adds it to the base equality, so equal
		// values hash alike.
		result = 31 * result + (value != null ? value.hashCode() : 0);
		return result;
	}


	// DataValue methods /////////////////////////////////////////////

	@Override
	public void toJson(JSONStringer stringer) throws JSONException {
		super.toJson(stringer);
        stringer.key("value").value(value);
	}

}
