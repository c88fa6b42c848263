package max;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;

/**
 * This parses *Session*.
 */
public final class SessionParser extends ProfileLoaderBase {

    public SessionParser(SiParameters params) {
        super("Session", params);
    }

    /**
     * Null until parseJson succeeds. A failed parse keeps the previous value.
     */
    public String userType;

    @Override public void parseJson(JSONObject data, JSONObject messageJson, boolean isNewMessage) throws JSONException {
        Intrinsics.checkNotNullParameter(data, "data");
        // Throws JSONException if "UserType" is missing.
        this.userType = data.getString("UserType");
    }
}
