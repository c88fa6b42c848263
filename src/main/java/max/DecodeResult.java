/*
 * Immutable pair of a decoded Drawable and a flag telling whether it was sampled; equality,
 * hashing and the text form all use both fields.
 */
package max;

import android.graphics.drawable.Drawable;
import kotlin.jvm.internal.Intrinsics;

public final class DecodeResult {
    public final Drawable drawable;
    public final boolean isSampled;

    public DecodeResult(Drawable drawable, boolean isSampled) {
        this.drawable = drawable;
        this.isSampled = isSampled;
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DecodeResult)) {
            return false;
        }
        DecodeResult decodeResult = (DecodeResult) other;
        // Drawables are compared with Intrinsics.areEqual, which means equals with null handled,
        // not a reference comparison.
        if (!Intrinsics.areEqual(this.drawable, decodeResult.drawable) || this.isSampled != decodeResult.isSampled) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // The hash is the drawable's hash times 31, plus 1 when sampled; for example, a drawable
        // hash of 10 with isSampled true gives 311.
        int hashCode = this.drawable.hashCode() * 31;
        boolean z = this.isSampled;
        if (z) {
            z = true;
        }
        return hashCode + (z ? 1 : 0);
    }

    @Override // java.lang.Object
    public String toString() {
        return "DecodeResult(drawable=" + this.drawable + ", isSampled=" + this.isSampled + ')';
    }
}
