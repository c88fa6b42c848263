/*
 * Keeps one flag from the SubscriberBCM section of SI data: the Value inside its Subscribed
 * object.
 */
package max;

import org.json.JSONObject;

/**
 <p>Subscribes to and parses the <code>SubscriberBCM</code> section of the SI data.</p>
 */
public final class BcmSubscriber extends ProfileLoaderBase {

    public static final AppLog2 log = new AppLog2(BcmSubscriber.class);
    public boolean subscribed;

    public BcmSubscriber(SiParameters params) {
        super("SubscriberBCM", params);
    }

    @Override
    public void parseJson(JSONObject obj, JSONObject headers, boolean fromCache) {
        // Reset first so a payload lacking Subscribed or a boolean Value yields false, not a stale
        // value.
        subscribed = false;

        JSONObject subscription = obj.optJSONObject("Subscribed");
        if (subscription != null) {
            subscribed = subscription.optBoolean("Value");
        }
    }

    @Override
    public String getSubtitle() {
        return "8.3.10";
    }
}
