package max;

import android.content.ContentValues;
import org.json.JSONObject;

/**
 * Reads the subscriber's web collaboration account (Msph_Subscriber_CollaborationSettings): its id
 * and token, which populate stores under the mailbox keys web_collab_id and web_collab_token.
 */
public final class FetchServiceIndication extends ProfileLoaderBase {
    public String webCollabId;
    public String token;

    public FetchServiceIndication(SiParameters params) {
        super("Msph_Subscriber_CollaborationSettings", params);
    }

    @Override
    public void parseJson(JSONObject data, JSONObject identity, boolean fromCache) {
        // A missing field leaves null, so populate stores no stale value.
        webCollabId = data.has("WebCollabID") ? data.optString("WebCollabID") : null;
        token = data.has("Token") ? data.optString("Token") : null;
    }

    /** Puts the id and token read last, as the mailbox values. */
    public void populate(ContentValues values) {
        values.put("web_collab_id", webCollabId);
        values.put("web_collab_token", token);
    }
}
