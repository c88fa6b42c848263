/*
 * Value holder for an optional participant-video flag and a DialOutHandler callback, with
 * equality, hashing and string form based on both fields. The constructors accept values but store
 * none of them. Both fields therefore stay null until they are assigned through the public fields.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

public final class ScheduleMeetingData {
    public DialOutHandler callback;
    public Boolean enableParticipantVideo;

    public ScheduleMeetingData() {
        this(null, null, 3);
    }

    public ScheduleMeetingData(Boolean enableParticipantVideo, DialOutHandler upliftCallbacks, int mask) {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ScheduleMeetingData)) {
            return false;
        }
        ScheduleMeetingData other = (ScheduleMeetingData) o;
        // Intrinsics.areEqual treats two nulls as equal, so two default instances compare equal.
        if (!Intrinsics.areEqual(this.enableParticipantVideo, other.enableParticipantVideo)) {
            return false;
        }
        return Intrinsics.areEqual(this.callback, other.callback);
    }

    @Override
    public int hashCode() {
        Boolean bool = this.enableParticipantVideo;
        int result = bool == null ? 0 : bool.hashCode();
        DialOutHandler upliftCallbacks = this.callback;
        // This combines the fields with the usual multiplier of 31, and null fields contribute 0.
        // For example, two default instances both hash to 0, which matches equals.
        return (result * 31) + (upliftCallbacks != null ? upliftCallbacks.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder append = new StringBuilder().append("ScheduleMeetingData(enableParticipantVideo=").append(this.enableParticipantVideo).append(", callback=");
        DialOutHandler upliftCallbacks = this.callback;
        return append.append(upliftCallbacks).append(")").toString();
    }
}
