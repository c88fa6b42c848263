/*
 * Holds a dial target's number and display name, both required to be non-empty, plus a mutable
 * state that starts at IDLE. Equality, hash code and string form use only number and display name,
 * so changing state leaves equality and hashing unchanged.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

public final class DialOut {
    public final String number;
    public final String displayName;
    public DialState state;

    public DialOut(String number, String displayName) {
        this.number = number;
        this.displayName = displayName;
        state = DialState.IDLE;
        // The check runs after the fields are set. A null argument fails with a
        // NullPointerException at length() instead.
        if (number.length() <= 0 || displayName.length() <= 0) {
            throw new IllegalArgumentException("Number and display name must be non-empty".toString());
        }
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DialOut)) return false;
        DialOut dialOut = (DialOut) other;
        return Intrinsics.areEqual(number, dialOut.number) && Intrinsics.areEqual(displayName, dialOut.displayName);
    }

    public int hashCode() {
        return (number.hashCode() * 31) + displayName.hashCode();
    }

    public String toString() {
        return "DialOut(" + "number=" + number + ", displayName=" + displayName + ")";
    }
}
