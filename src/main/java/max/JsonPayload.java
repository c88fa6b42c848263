/*
 * Wraps a JSON object as a payload and writes its entries into a caller's JSONStringer. Instances
 * are compared and hashed by the payload's serialized text.
 */
package max;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class JsonPayload implements JsonWritable {
    public JSONObject payload = new JSONObject();

    @Override
    public void setPayload(JSONObject jSONObject) {
        this.payload = jSONObject;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        // Requires an exact class match, so a subclass instance never equals a JsonPayload.
        if (obj == null || JsonPayload.class != obj.getClass()) {
            z = false;
        } else {
            // Two payloads are equal when their serialized strings match, which keeps equals
            // consistent with hashCode.
            if (!this.payload.toString().equals(((JsonPayload) obj).payload.toString())) {
                z = false;
            }
        }
        return z;
    }

    @Override
    public void writeTo(JSONStringer writer) throws JSONException {
        // Writes only key/value pairs, so the caller must open an object on the writer before this
        // call and close it afterwards.
        Iterator<String> i = this.payload.keys();
        while (i.hasNext()) {
            String key = (String) i.next();
            writer.key(key).value(this.payload.get(key));
        }
    }

    @Override
    public int hashCode() {
        return this.payload.toString().hashCode();
    }
}
