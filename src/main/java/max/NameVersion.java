/*
 * JSON-backed pair of a name and a version. a fills both fields from the "name" and "ver" keys, f
 * writes them back under the same keys, and equals and hashCode compare both fields with nulls
 * allowed.
 */
package max;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class NameVersion implements v72 {
    public String name;
    public String version;

    @Override // max.v72
    public void a(JSONObject jSONObject) {
        // optString with a null fallback leaves a field null when its key is absent.
        this.name = jSONObject.optString("name", null);
        this.version = jSONObject.optString("ver", null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires an exact class match, so a subclass instance is never equal to a NameVersion.
        if (obj == null || NameVersion.class != obj.getClass()) {
            return false;
        }
        NameVersion nameVersion = (NameVersion) obj;
        String str = this.name;
        if (str != null ? !str.equals(nameVersion.name) : nameVersion.name != null) {
            return false;
        }
        String str2 = this.version;
        return str2 != null ? str2.equals(nameVersion.version) : nameVersion.version == null;
    }

    @Override // max.v72
    public void f(JSONStringer jSONStringer) throws JSONException {
        gi1.d(jSONStringer, "name", this.name);
        gi1.d(jSONStringer, "ver", this.version);
    }

    @Override
    public int hashCode() {
        String str = this.name;
        // Null fields count as 0, so with both fields null the hash is 0. With name "a" and
        // version null it is 97 × 31 = 3007.
        int iHashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.version;
        return iHashCode + (str2 != null ? str2.hashCode() : 0);
    }
}
