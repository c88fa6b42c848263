package max;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;
import org.koin.java.KoinJavaComponent;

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
        // The line is in a business group when the session says so (emergency calling and the settings read it).
        KoinJavaComponent.<BaseInfoRepository>get(BaseInfoRepository.class).putBoolean("is bg line", "bgLine".equals(userType), false);
    }
}
