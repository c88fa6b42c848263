/*
 * Handles the global configuration JSON: after the superclass parses it, reads the latest API
 * version, normalises it through Version and stores it in a CustomizationStore resolved lazily
 * from Koin on first use.
 */
package max;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class CommPortalConfig extends SyncPinSetting {

    public static final AppLog2 LOG = new AppLog2(CommPortalConfig.class);

    /**
     * Synchronised lazy, so the store is resolved once even across threads.
     */
    public final Lazy<CustomizationStore> lazyLxService$delegate = LazyKt.lazy(kotlin.LazyThreadSafetyMode.SYNCHRONIZED, new LazyLxServiceInitializer(this, null, null));

    public CommPortalConfig(SiParameters siParameters) {
        super("Msph_Public_Global_Configuration", siParameters);
    }

    @Override
    public void parseJson(JSONObject data, JSONObject globalData, boolean isLocallyModified) throws JSONException {
        Intrinsics.checkNotNullParameter(data, "data");
        super.parseJson(data, globalData, isLocallyModified);

        // optString gives an empty string when the key is absent, and that value is still passed
        // to Version.
        String str = data.optString("LatestAPIVersion");

        try {
            Intrinsics.checkNotNullExpressionValue(str, "apiVersion");
            Version apiVersion = new Version(str);
            CustomizationStore customizationStore = lazyLxService$delegate.getValue();
            Objects.requireNonNull(customizationStore);
            Intrinsics.checkNotNullParameter(apiVersion, "version");
            customizationStore.putString("commportal version", apiVersion.versionString, false);
        } catch (IllegalArgumentException unused) {
            LogHelper.logConcatenated("Failed to parse CommPortal API Version ", str, LOG);
        }
    }
}
