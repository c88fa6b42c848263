/*
 * Parses the "SubscriberFMFM" section into four flags and then notifies the call manager. Every
 * flag is reset first, so an unsubscribed or malformed payload leaves only disabled set.
 */
package max;

import java.util.Objects;

import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;

/**
 * Parses the "SubscriberFMFM" settings from the server JSON into subscription, enabled and
 * service level flags.
 */
public final class FmfmSubscriber extends ProfileLoaderBase {
    public static final AppLog2 LOG = new AppLog2(FmfmSubscriber.class);

    public boolean disabled;
    public boolean basicSimRing;
    public boolean enhanced;
    public boolean subscribed;


    public FmfmSubscriber(SiParameters siParameters) {
        super("SubscriberFMFM", siParameters);
    }

    @Override
    public void parseJson(JSONObject data, JSONObject timestamps, boolean initial) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Resetting first keeps flags from an earlier parse from surviving when "Subscribed" is
        // missing or false.
        this.disabled = true;
        this.subscribed = false;
        this.enhanced = false;
        this.basicSimRing = false;
        JSONObject subscribedXmlSwitch = data.optJSONObject("Subscribed");
        // The assignment inside the condition stores the subscribed flag, and only a true value
        // enters the block.
        if (subscribedXmlSwitch != null && (subscribed = subscribedXmlSwitch.optBoolean("Value"))) {
            boolean enabled = data.optBoolean("Enabled");
            Objects.requireNonNull(LOG);
            disabled = !enabled;
            // When not enabled the value stays null, so both level flags become false. For
            // example, Enabled true with ServiceLevel Value "Enhanced" gives enhanced true and
            // basicSimRing false.
            String serviceLevelValue = null;
            if (enabled) {
                JSONObject serviceLevel = data.optJSONObject("ServiceLevel");
                if (serviceLevel != null) {
                    serviceLevelValue = serviceLevel.optString("Value");
                }
            }
            basicSimRing = Intrinsics.areEqual("Basic (SimRing)", serviceLevelValue);
            enhanced = Intrinsics.areEqual("Enhanced", serviceLevelValue);
        }
        // Runs on every parse, including the unsubscribed case.
        notifyCallManagerChanged(initial);
    }

}
