package max;

import org.json.JSONObject;

/**
 * Subscribes to and parses the <code>SubscriberCallTransfer</code> section of the SI data.
 */
public final class CallTransfer extends ProfileLoaderBase {
    public boolean subscribed;

    public CallTransfer(SiParameters params) {
        super("SubscriberCallTransfer", params);
    }

    @Override
    public void parseJson(JSONObject obj, JSONObject headers, boolean fromCache) {
        // A missing "Subscribed" object leaves false instead of an earlier value.
        JSONObject subscription = obj.optJSONObject("Subscribed");
        subscribed = subscription != null && subscription.optBoolean("Value");
    }
}
