/*
 * Adds a name to JsonItem. The name is read from and written under the "name" key after the base
 * class handles its own fields, and it takes part in equality and hashing.
 */
package max;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public abstract class NamedJsonItem extends JsonItem {
    public String name;

    @Override
    public void readFromJson(JSONObject json) throws JSONException {
        super.readFromJson(json);
        // getString throws JSONException when "name" is missing, so reading fails instead of
        // leaving name null.
        name = json.getString("name");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Requires an exact class match, so instances of different subclasses never compare equal.
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;

        NamedJsonItem that = (NamedJsonItem) o;

        return name != null ? name.equals(that.name) : that.name == null;

    }

    @Override
    public void writeToJson(JSONStringer writer) throws JSONException {
        super.writeToJson(writer);
        // JSONStringer accepts key only inside an open object, so this depends on an object
        // already being open.
        writer.key("name").value(name);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null name adds 0, which matches equals treating two null names as equal.
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
