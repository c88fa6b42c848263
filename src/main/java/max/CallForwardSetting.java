/*
 * Builds the FMFM setting's JSON body from two fields that applyChange fills from a ring mode;
 * getData then serialises them and adds a service level only when enabled.
 */
package max;

import java.util.Objects;

import com.cysadex.callmanager.frontend.RingMode;
import com.cysadex.engine.ServerEntity;
import kotlin.jvm.internal.Intrinsics;

/**
 * JSON payload for the FMFM setting: whether it is enabled and which service level it uses.
 */
public final class CallForwardSetting extends JsonDataPayload {
    public static final AppLog2 LOG = new AppLog2(CallForwardSetting.class);

    public boolean enabled;
    public RingMode mode;

    public CallForwardSetting() {
        super(ServerEntity.FMFM);
    }

    @Override
    public String getData() {
        // Any mode other than RING_TOGETHER, including null, maps to "Enhanced".
        String serviceLevel = mode == RingMode.RING_TOGETHER ? "Basic (SimRing)" : "Enhanced";
        // Enabled with RING_TOGETHER gives {"ServiceLevel":{"UseDefault":false,"Value":"Basic
        // (SimRing)"},"Enabled":true}; disabled gives {"Enabled":false}.
        String serviceLevelJson = enabled ? TextUtil.concat("\"ServiceLevel\":{\"UseDefault\":false,\"Value\":\"",
                serviceLevel, "\"},") : "";

        Objects.requireNonNull(LOG);
        return "{" + serviceLevelJson + "\"Enabled\":" + enabled + "}";
    }

    public final boolean applyChange(ComponentTag changeBCMData) {
        Intrinsics.checkNotNullParameter(changeBCMData, "changeBCMData");
        mode = changeBCMData.listener;
        // Only RING_ORDER and RING_TOGETHER enable forwarding, while the return value is false
        // only for DEFAULT and DND, so any other mode returns true with forwarding disabled.
        enabled = mode == RingMode.RING_ORDER || mode == RingMode.RING_TOGETHER;
        return mode != RingMode.DEFAULT && mode != RingMode.DND;
    }

}
