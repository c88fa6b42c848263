/*
 * Abstract base whose equality, hashing and text are built from T(), getName() and d0(), deferring
 * to the object N() returns whenever that object is not this one. c0 returns that object as a vp1,
 * or throws hs1 when N() returns this, and toString falls back to a fixed message in the same
 * case.
 */
package max;
import kotlin.jvm.internal.Intrinsics;

public abstract class PropertyReference extends wm implements vp1 {
    public PropertyReference() {
    }

    public PropertyReference(Object receiver, Class owner, String name, String signature, int flags) {
        // Only bit 0 of flags becomes the boolean passed to wm; for example, flags 3 gives true
        // and flags 2 gives false.
        super(receiver, owner, name, signature, (flags & 1) == 1);
    }

    @Override
    public vp1 c0() {
        mo1 compute = N();
        if (compute != this) {
            return (vp1) compute;
        }
        throw new hs1();
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof PropertyReference) {
            PropertyReference property = (PropertyReference) other;
            // Field m is compared with Intrinsics.areEqual, which treats two nulls as equal.
            if (T().equals(property.T()) && getName().equals(property.getName()) && d0().equals(property.d0()) && Intrinsics.areEqual(m, property.m)) {
                return true;
            }
            return false;
        }
        if (other instanceof vp1) {
            // Any other vp1 is compared against N()'s result instead of this object.
            return other.equals(N());
        }
        return false;
    }

    public int hashCode() {
        // Leaves out m, but equal PropertyReference instances still hash alike because they share
        // all three hashed values.
        return (((T().hashCode() * 31) + getName().hashCode()) * 31) + d0().hashCode();
    }

    public String toString() {
        mo1 compute = N();
        if (compute != this) {
            return compute.toString();
        }
        return "property " + getName() + " (Kotlin reflection is not available)";
    }
}
