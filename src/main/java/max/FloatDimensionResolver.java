/*
 * Gives Material shape drawing one fixed corner size, returning the stored value whatever bounds
 * are passed. Equality and hashing follow that value, so two resolvers with the same size compare
 * equal.
 */
package max;

import android.graphics.RectF;

import java.util.Arrays;
import com.google.android.material.shape.CornerSize;

public final class FloatDimensionResolver implements CornerSize {
    public final float size;

    public FloatDimensionResolver(float size) {
        this.size = size;
    }

    @Override
    public float getCornerSize(RectF bounds) {
        return this.size;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FloatDimensionResolver) || this.size != ((FloatDimensionResolver) obj).size) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes a one-element array, so the result is 31 plus the Float hash of the size.
        return Arrays.hashCode(new Object[]{Float.valueOf(this.size)});
    }
}
