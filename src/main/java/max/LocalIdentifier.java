/*
 * Value object holding one optional local id. The id is read from and written to JSON under the
 * key localId, and equality and hash depend on that id alone.
 */
package max;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class LocalIdentifier implements JsonWritable {
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The classes must match exactly, so a subclass instance never equals a LocalIdentifier.
        if (obj == null || LocalIdentifier.class != obj.getClass()) {
            return false;
        }
        String str = this.localId;
        String str2 = ((LocalIdentifier) obj).localId;
        if (str != null) {
            return str.equals(str2);
        }
        // Two null ids count as equal, which matches hashCode returning 0 for null.
        return str2 == null;
    }

    @Override
    public int hashCode() {
        String str = this.localId;
        if (str != null) {
            return str.hashCode();
        }
        return 0;
    }

    @Override
    public void setPayload(JSONObject jSONObject) {
        // A missing key leaves the id null through the fallback.
        this.localId = jSONObject.optString("localId", null);
    }

    @Override
    public void writeTo(JSONStringer jSONStringer) throws JSONException {
        JsonHelper.write(jSONStringer, "localId", this.localId);
    }

    public String localId;
}
