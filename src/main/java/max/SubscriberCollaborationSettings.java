package max;

import org.json.JSONObject;

/**
 * Subscribes to and parses the <code>Msph_Subscriber_CollaborationSettings</code> section of the SI
 * data.
 */
public final class SubscriberCollaborationSettings extends ProfileLoaderBase {
    public boolean enabled;

    public SubscriberCollaborationSettings(SiParameters params) {
        super("Msph_Subscriber_CollaborationSettings", params);
    }

    @Override
    public void parseJson(JSONObject obj, JSONObject headers, boolean fromCache) {
        enabled = obj.optBoolean("Enabled");
    }
}
