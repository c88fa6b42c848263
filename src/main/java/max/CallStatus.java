/*
 * Holds one call's id, type, state, caller number and name, diversion and correlator in final
 * fields. Equality and ordering both come from compareTo, which compares the fields in a fixed
 * priority order, and hashCode is constant so it never contradicts equals. Instances cross process
 * boundaries as Parcelables: writeToParcel and CREATOR handle the same fields in the same order,
 * with the enums sent as ordinals and the diversion sent as a Serializable. toString hashes the
 * id, number and name before printing.
 */
package max;

import android.os.Parcel;
import android.os.Parcelable;

import com.cysadex.call.CallState;
import com.cysadex.call.CallType;

import java.util.Objects;

public final class CallStatus implements Parcelable, Comparable<CallStatus> {

    public static final CallStatus EMPTY = null;
    public static final AppLog2 LOG = new AppLog2(CallStatus.class);

    public final String callId;
    public final CallType callType;
    public final CallState callState;
    public final String number;
    public final String name;
    public final ContactIdentifier diversion;
    public final String grCorrelator;

    public CallStatus(String callId,
               CallType callType,
               CallState callState,
               String number,
               String name,
               ContactIdentifier diversion,
               String grCorrelator) {
        this.callId = callId;
        this.callType = callType;
        this.callState = callState;
        this.number = number;
        this.name = name;
        this.diversion = diversion;
        this.grCorrelator = grCorrelator;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            Objects.requireNonNull(LOG);
        } else if (this == o) {
            Objects.requireNonNull(LOG);
            return true;
        } else if (!(o instanceof CallStatus)) {
            Objects.requireNonNull(LOG);
        } else {
            CallStatus other = (CallStatus) o;
            // Two statuses are equal exactly when compareTo finds no differing field, so equals
            // and ordering cannot disagree.
            return compareTo(other) == 0;
        }

        return false;
    }

    @Override public int hashCode() {
        // A constant value stays consistent with equals, which depends on every field, but it puts
        // all instances in one hash bucket.
        return 0;
    }

    @Override
    public int compareTo(CallStatus other) {
        Objects.requireNonNull(LOG);
        // Fields are compared in this order: id, state, type, name, number, diversion, correlator,
        // and each later field only breaks ties. A null callId throws here.
        int value = callId.compareTo(other.callId);

        if (value == 0) {
            Objects.requireNonNull(LOG);
            value = callState.compareTo(other.callState);
        }

        if (value == 0) {
            Objects.requireNonNull(LOG);
            value = callType.compareTo(other.callType);
        }

        if (value == 0) {
            Objects.requireNonNull(LOG);
            assert name != null;
            assert other.name != null;
            value = name.compareTo(other.name);
        }

        if (value == 0) {
            Objects.requireNonNull(LOG);
            assert number != null;
            assert other.number != null;
            value = number.compareTo(other.number);
        }

        if (value == 0) {
            Objects.requireNonNull(LOG);
            // Diversions compare by their value, and a missing diversion sorts before a present
            // one; for example, this one null and the other set gives -1.
            if ((diversion != null) && (other.diversion != null)) {
                value = diversion.getValue().compareTo(other.diversion.getValue());
            }
            else if (diversion != null) {
                value = 1;
            }
            else if (other.diversion != null) {
                value = -1;
            }
        }

        if (value == 0) {
            Objects.requireNonNull(LOG);
            // The correlator uses the same rule as the diversion: a null value sorts first and two
            // nulls tie.
            if ((grCorrelator != null) && (other.grCorrelator != null)) {
                value = grCorrelator.compareTo(other.grCorrelator);
            }
            else if (grCorrelator != null) {
                value = 1;
            }
            else if (other.grCorrelator != null) {
                value = -1;
            }
        }

        Objects.requireNonNull(LOG);
        return value;
    }

    @Override
    public String toString() {
        // A missing diversion, or one whose value is null, prints as empty text.
        String diversionStr = diversion != null && diversion.getValue() != null ? diversion.getValue() : "";

        // The id, number and name go through the redactor's hash, while the type, state, diversion
        // and correlator print as they are.
        return "Call Status: " +
                "id: " + PiiRedactor.instance.hash(callId) + ", " +
                "type: " + callType + ", " +
                "state: " + callState + ", " +
                "number: " + PiiRedactor.instance.hash(number) + ", " +
                "name: " + PiiRedactor.instance.hash(name) + ", " +
                "diversion: " + diversionStr + ", " +
                "grCorrelator: " + grCorrelator;
    }

    public static final Parcelable.Creator<CallStatus> CREATOR = new Parcelable.Creator<CallStatus>() {
        public CallStatus createFromParcel(Parcel in) {
            String callId = in.readString();
            assert callId != null;
            // The enums arrive as ordinals, so reordering the CallType or CallState constants
            // changes what a written parcel decodes to.
            CallType callType = CallType.values()[in.readInt()];
            CallState callState = CallState.values()[in.readInt()];
            String number = in.readString();
            String name = in.readString();
            // Anything that is not a ContactIdentifier, including null, becomes a null diversion.
            Object diversionObj = in.readSerializable();
            ContactIdentifier diversion = (diversionObj instanceof ContactIdentifier) ?
                    (ContactIdentifier) diversionObj : null;
            String grCorrelator = in.readString();

            return new CallStatus(
                    callId, callType, callState, number, name, diversion, grCorrelator);
        }

        public CallStatus[] newArray(int size) {
            return new CallStatus[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match the read order in CREATOR field for field, or every later
        // value is misread.
        out.writeString(callId);
        // Ordinal encoding means a null type or state throws here.
        out.writeInt(callType.ordinal());
        out.writeInt(callState.ordinal());
        out.writeString(number);
        out.writeString(name);
        out.writeSerializable(diversion);
        out.writeString(grCorrelator);
    }
}
