/*
 * Immutable pair of a lower and an upper value of the same type, with value equality and hashing
 * over both ends; either end may be null.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

public final class ApproximationBounds<T> {
    public final T lower;
    public final T upper;

    public ApproximationBounds(T t, T t2) {
        this.lower = t;
        this.upper = t2;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof ignores the type argument, so bounds of different T compare equal when their
        // values match.
        if (!(obj instanceof ApproximationBounds)) {
            return false;
        }
        ApproximationBounds approximationBounds = (ApproximationBounds) obj;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so null ends
        // compare without a NullPointerException.
        if (!Intrinsics.areEqual(this.lower, approximationBounds.lower)) {
            return false;
        }
        return Intrinsics.areEqual(this.upper, approximationBounds.upper);
    }

    @Override
    public int hashCode() {
        T t = this.lower;
        int i = 0;
        // A null end counts as 0. If lower hashes to 2 and upper to 5, the result is 2*31+5 = 67.
        int hashCode = (t != null ? t.hashCode() : 0) * 31;
        T t2 = this.upper;
        if (t2 != null) {
            i = t2.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder().append("ApproximationBounds(lower=");
        builder.append(this.lower);
        builder.append(", upper=");
        builder.append(this.upper);
        builder.append(')');
        return builder.toString();
    }
}
