package max;

import com.cysadex.callmanager.frontend.RingMode;
import com.cysadex.engine.ServerEntity;

/**
 * JSON payload for the "SubscriberDoNotDisturb" setting: whether do not disturb is on.
 */
public final class DoNotDisturbSetting extends JsonDataPayload {
    public boolean enabled;

    public DoNotDisturbSetting() {
        super(ServerEntity.DND);
    }

    @Override
    public String getData() {
        return "{\"Enabled\":" + enabled + "}";
    }

    /** Takes the DND state from the chosen mode; true when the change has a mode to send. */
    public final boolean matches(ComponentTag changeBCMData) {
        RingMode mode = changeBCMData.listener;
        enabled = mode == RingMode.DND;
        return mode != null;
    }
}
