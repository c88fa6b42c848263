/*
 * Base for payloads serialised as a JSON object holding the subclass's data and a dataType. The
 * dataType is the server entity's name, optionally suffixed with "?" and a subtype.
 */
package max;

import com.cysadex.engine.ServerEntity;

public abstract class JsonDataPayload {
    public final String dataType;

    public abstract String getData();

    public String getSubtype() {
        return null;
    }

    public JsonDataPayload(ServerEntity serverEntity) {
        this.dataType = serverEntity.serverName;
    }

    public final void writeJson(StringBuilder builder) {
        builder.append("{\"data\":");
        // getData is inserted raw, so it must already be valid JSON. dataType is not escaped
        // either.
        builder.append(getData());
        builder.append(",\"dataType\":\"");
        builder.append(this.dataType);
        builder.append("\"}");
    }

    public JsonDataPayload(ServerEntity serverEntity, String subtype) {
        this.dataType = serverEntity.serverName + "?" + subtype;
    }
}
