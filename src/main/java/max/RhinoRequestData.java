/*
 * Mutable value holder for a listener and two correlator strings; getListener returns
 * kickCallback. The three-argument constructor stores the values, the four-argument one nulls each
 * argument whose bit is set in defaults, and the no-argument one leaves all three null. Because
 * the fields are public and mutable, changing one after construction changes equals and hashCode,
 * which matters for instances already held in hash-based collections.
 */
package max;
import kotlin.jvm.internal.Intrinsics;

// Provides details of a callback and its correlators to rhino
public final class RhinoRequestData implements ViewCallbacks {
    public ViewCallbacks.Listener kickCallback;

    public String meetingCorrelator;

    public String grCorrelator;

    @Override
    public ViewCallbacks.Listener getListener() {
        return kickCallback;
    }

    public RhinoRequestData() {
        this(null,null, null);
    }

    public RhinoRequestData(ViewCallbacks.Listener kickCallback, String meetingCorrelator, String grCorrelator) {
        this.kickCallback = kickCallback;
        this.meetingCorrelator = meetingCorrelator;
        this.grCorrelator = grCorrelator;
    }

    // Bits set in defaults replace the matching argument with null
    public RhinoRequestData(ViewCallbacks.Listener kickCallback, String meetingCorrelator, String grCorrelator, int defaults) {
        // Bit 1 clears kickCallback, bit 2 clears meetingCorrelator and bit 4 clears grCorrelator,
        // so defaults 6 keeps only kickCallback.
        this((defaults & 1) != 0 ? null : kickCallback, (defaults & 2) != 0 ? null : meetingCorrelator, (defaults & 4) != 0 ? null : grCorrelator);
    }

    @Override
    public boolean equals(Object other) {
        if(this == other){
            return true;
        }
        if(other instanceof RhinoRequestData){
            RhinoRequestData request = (RhinoRequestData) other;
            // Each field pair goes to Intrinsics.areEqual in turn, and the first false result ends the
            // comparison.
            if(!Intrinsics.areEqual(kickCallback, request.kickCallback)){
                return false;
            }
            if(!Intrinsics.areEqual(meetingCorrelator, request.meetingCorrelator)){
                return false;
            }
            return Intrinsics.areEqual(grCorrelator, request.grCorrelator);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is (k*31 + m)*31 + g, with 0 for each null field, matching equals over the same
        // three fields.
        int result = (kickCallback == null ? 0 : kickCallback.hashCode()) * 31;
        result = (result + (meetingCorrelator == null ? 0 : meetingCorrelator.hashCode())) * 31;
        return (result + (grCorrelator != null ? grCorrelator.hashCode() : 0));
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("RhinoRequestData(kickCallback=").append(kickCallback).append(", meetingCorrelator=").append(this.meetingCorrelator).append(", grCorrelator=");
        builder.append(this.grCorrelator);
        builder.append(')');
        return builder.toString();
    }
}
