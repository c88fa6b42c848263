package max;

import com.cysadex.engine.ServerEntity;
import org.json.JSONObject;

/**
 * Signs the subscriber up for web collaboration (Msph_Subscriber_CollaborationSettings) under the
 * display name that the account work item sets before posting.
 */
public final class SendServiceIndication extends JsonDataPayload {
    public String displayName;

    public SendServiceIndication() {
        super(ServerEntity.ZOOM_SIGN_UP);
    }

    @Override
    public String getData() {
        JSONObject data = new JSONObject();
        try {
            data.put("DisplayName", displayName);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return data.toString();
    }
}
