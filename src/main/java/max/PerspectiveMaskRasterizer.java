/*
 * Samples a source bit image through a perspective transform into a new width-by-height bit
 * matrix. For each output row, the centres of its cells are mapped into image coordinates. Points
 * lying one pixel outside an edge are pulled onto that edge. Each output bit is set when the
 * sampled image pixel is set. A point further outside, or a sample the image rejects with an index
 * error, ends the whole call with NotFoundException.
 */
package max;

import java.util.Objects;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.PerspectiveTransform;

public final class PerspectiveMaskRasterizer {

    /**
     * rasterize keeps no fields, so this one shared object serves every caller.
     */
    public static PerspectiveMaskRasterizer instance = new PerspectiveMaskRasterizer();

    /**
     * width and height give the output size in cells; a non-positive size fails at once.
     */
    public BitMatrix rasterize(BitMatrix image, int width, int height, PerspectiveTransform transform) throws NotFoundException {
        if (width <= 0 || height <= 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        BitMatrix bits = new BitMatrix(width, height);
        // Points are stored as interleaved x,y pairs, so a row of width cells needs 2 times width
        // floats; the same array is refilled for each row.
        int maxPoints = 2 * width;
        float[] points = new float[maxPoints];
        for (int y = 0; y < height; y++) {
            // Cells are sampled at their centres, so cell 3 of row 0 starts as (3.5, 0.5) before
            // the transform.
            float iValue = (float) y + 0.5f;

            // Set up the pattern of input points we start with
            for (int i = 0; i < maxPoints; i += 2) {
                points[i] = (float) (i / 2) + 0.5f;
                points[i + 1] = iValue;
            }

            // A null transform fails here on the first row, after the size check.
            Objects.requireNonNull(transform);
            transform.transformPoints(points);

            boolean errorShow = true;
            int imageWidth = image.getWidth();
            int imageHeight = image.getHeight();

            // Nudge points from the start of the row back into the image until one needs no nudging
            for (int i = 0; i < maxPoints && errorShow; i += 2) {
                // Truncation toward zero means -1.4 becomes -1 and is clamped to 0, while -2.1
                // becomes -2 and aborts.
                int px = (int) points[i];
                int py = (int) points[i + 1];
                if (px < -1 || px > imageWidth || py < -1 || py > imageHeight) {
                    throw NotFoundException.getNotFoundInstance();
                }
                if (px == -1) {
                    errorShow = true;
                    points[i] = 0;
                } else if (px == imageWidth) {
                    errorShow = true;
                    points[i] = (float) (imageWidth - 1);
                } else {
                    // The scan stops at the first point whose x needs no clamping, unless its y
                    // did; interior points are not checked here and rely on the catch below.
                    errorShow = false;
                }
                if (py == -1) {
                    errorShow = true;
                    points[i + 1] = 0;
                } else if (py == imageHeight) {
                    errorShow = true;
                    points[i + 1] = (float) (imageHeight - 1);
                }
            }
            // Same from the end of the row
            errorShow = true;
            // errorShow was reset just above, so this backward scan always examines at least the
            // last point, even if the forward scan stopped early.
            for (int i = maxPoints - 2; i >= 0 && errorShow; i -= 2) {
                int px = (int) points[i];
                int py = (int) points[i + 1];
                if (px < -1 || px > imageWidth || py < -1 || py > imageHeight) {
                    throw NotFoundException.getNotFoundInstance();
                }
                if (px == -1) {
                    errorShow = true;
                    points[i] = 0;
                } else if (px == imageWidth) {
                    errorShow = true;
                    points[i] = (float) (imageWidth - 1);
                } else {
                    errorShow = false;
                }
                if (py == -1) {
                    errorShow = true;
                    points[i + 1] = 0;
                } else if (py == imageHeight) {
                    errorShow = true;
                    points[i + 1] = (float) (imageHeight - 1);
                }
            }

            // The output column is i / 2 because points are interleaved pairs.
            for (int i = 0; i < maxPoints; i += 2) {
                try {
                    if (image.get((int) points[i], (int) points[i + 1])) {
                        // Black(-ish) pixel
                        bits.set(i / 2, y);
                    }
                } catch (ArrayIndexOutOfBoundsException aioobe) {
                    // Interior points of the row may still map outside the image
                    throw NotFoundException.getNotFoundInstance();
                }
            }
        }
        return bits;
    }

}
