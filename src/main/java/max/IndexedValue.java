/*
 * Immutable pair of an int index and a value, compared and hashed by both.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

public final class IndexedValue<T> {

    public final int index;

    public final T value;

    public IndexedValue(int index, T value) {
        this.index = index;
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // The index must match and the values are compared null-safely, so two null values are
            // equal.
            return (obj instanceof IndexedValue) && this.index == ((IndexedValue) obj).index && Intrinsics.areEqual(this.value, ((IndexedValue) obj).value);
        }
        return true;
    }

    @Override
    public int hashCode() {
        // E.g. index 2 with a null value hashes to 62; a non-null value adds its own hash.
        int i = this.index * 31;
        T t = this.value;
        return i + (t == null ? 0 : t.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder().append("IndexedValue(index=");
        builder.append(this.index);
        builder.append(", value=");
        builder.append(this.value);
        builder.append(")");
        return builder.toString();
    }
}
