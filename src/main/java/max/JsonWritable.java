/*
 * Contract for objects that accept a JSON object payload and write themselves into a JSONStringer.
 */
package max;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public interface JsonWritable {
    void writeTo(JSONStringer jSONStringer) throws JSONException;

    void setPayload(JSONObject jSONObject) throws JSONException;
}
