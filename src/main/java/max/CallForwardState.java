/*
 * Holds a call-forwarding update, made of a number and an enabled flag, and serializes whichever
 * of them are set as a small JSON object. The object is built for the server entity passed to the
 * superclass. updateFrom fills both fields from a ComponentTag and reports whether the tag carried
 * anything to send.
 */
package max;

import com.cysadex.callmanager.frontend.RingMode;
import com.cysadex.engine.ServerEntity;
import kotlin.jvm.internal.Intrinsics;

public final class CallForwardState extends JsonDataPayload {
    public static final CallForwardState NONE = null;
    public static final AppLog2 LOG = new AppLog2(CallForwardState.class);
    public Boolean enabled;
    public String number;

    public CallForwardState() {
        super(ServerEntity.UCF);
    }

    @Override
    public String getData() {
        // Produces for example {"Number":"123","Enabled":true}; when neither field is set the
        // result is {}.
        StringBuilder data = new StringBuilder("{");
        if (this.number != null && this.enabled != null) {
            data.append("\"Number\":\"");
            data.append(this.number).append("\"").append(",").append("\"Enabled\":");
            data.append(this.enabled);
        } else if (this.number != null) {
            data.append("\"Number\":\"");
            data.append(this.number);
            data.append("\"");
        } else if (this.enabled != null) {
            data.append("\"Enabled\":");
            data.append(this.enabled);
        }
        return data.append("}").toString();
    }

    public final boolean updateFrom(ComponentTag changeBCMData) {
        Intrinsics.checkNotNullParameter(changeBCMData, "changeBCMData");
        RingMode ringMode = changeBCMData.listener;
        boolean z = false;
        // A null listener leaves enabled null, so it is left out of the JSON. Otherwise enabled is
        // true only for RING_FORWARD.
        this.enabled = ringMode != null ? Boolean.valueOf(ringMode == RingMode.RING_FORWARD) : null;
        String label = changeBCMData.label;
        this.number = label;
        RingMode ringMode2 = changeBCMData.listener;
        // The result is true when a mode is set and is neither DEFAULT nor DND, or when a label is
        // present. For example, DND with no label returns false.
        if (ringMode2 != null && ringMode2 != RingMode.DEFAULT && ringMode2 != RingMode.DND) {
            z = true;
        }
        return z || label != null;
    }
}
