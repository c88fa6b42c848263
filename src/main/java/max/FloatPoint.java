/*
 * A ZXing result point carrying an extra float weight alongside its coordinates.
 */
package max;

import com.google.zxing.ResultPoint;

public final class FloatPoint extends ResultPoint {
public final float weight;

    public FloatPoint(
            float x,
            float y,
            float weight) {
        super(x, y);
        this.weight = weight;
    }
}
