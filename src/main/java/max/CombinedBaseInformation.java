package max;

import org.json.JSONObject;

/**
 * Subscribes to and parses the <code>Meta_Subscriber_BaseInformation</code> section of the SI data:
 * the subscriber's directory number and name.
 */
public final class CombinedBaseInformation extends ProfileLoaderBase {
    public String directoryNumber;
    public String displayName;

    public CombinedBaseInformation(SiParameters params) {
        super("Meta_Subscriber_BaseInformation", params);
    }

    @Override
    public void parseJson(JSONObject obj, JSONObject headers, boolean fromCache) {
        directoryNumber = obj.optString("DirectoryNumber", null);
        displayName = obj.optString("Name", null);
    }
}
