package max;

import org.json.JSONObject;

/**
 * Subscribes to and parses the <code>Msph_Subscriber_BaseInformation</code> section of the SI data:
 * the subscriber's name and whether the server reports the password as aged, which is stored for
 * the password expiry checks.
 */
public final class MsphSubscriberBaseInformation extends ProfileLoaderBase {
    public final PasswordExpiryChecker passwordChecker;
    public String displayName;

    public MsphSubscriberBaseInformation(SiParameters params, PasswordExpiryChecker passwordChecker) {
        super("Msph_Subscriber_BaseInformation", params);
        this.passwordChecker = passwordChecker;
    }

    @Override
    public void parseJson(JSONObject obj, JSONObject headers, boolean fromCache) {
        displayName = obj.optString("Name", null);
        // Only a value the server sends changes the stored flag.
        if (obj.has("PasswordAged")) {
            passwordChecker.prefs.putBoolean("PREFERENCE_PASSWORD_AGED", obj.optBoolean("PasswordAged"), false);
            passwordChecker.refreshExpiry();
        }
    }
}
