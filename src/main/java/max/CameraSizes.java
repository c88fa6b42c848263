package max;

import android.hardware.Camera;

import java.util.List;

public final class CameraSizes {
    public static final CameraSizes NONE = null;
    public static final AppLog2 logger = new AppLog2(CameraSizes.class);

    /**
     * Target and candidates are compared long side by short side, so orientation does not matter.
     * The first pass needs the aspect within 0.1 and at least the target size, the second only the
     * size, and the third takes the nearest long side. An empty list returns null.
     */
    public static final Camera.Size chooseOptimalSize(List<? extends Camera.Size> supportedSizes, int i, int i2) {
        int i3;
        if (i <= i2) {
            i3 = i;
        } else {
            i3 = i2;
            i2 = i;
        }
        // Target aspect, e.g. 1280x720 gives 1.78.
        double d = (double) i2 / i3;
        Camera.Size size = null;
        double d2 = Double.MAX_VALUE;
        for (Camera.Size size2 : supportedSizes) {
            int i4 = size2.width;
            int i5 = size2.height;
            if (i4 <= i5) {
                int i6 = i5;
                i5 = i4;
                i4 = i6;
            }
            double d3 = i5;
            if (!(Math.abs((i4 / d3) - d) > 0.1d) && i4 >= i2 && i5 >= i3) {
                double d4 = i4 - i2;
                if (d4 < d2) {
                    size = size2;
                    d2 = d4;
                }
            }
        }
        if (size != null) {
            return size;
        }
        // Reached only when the first pass found nothing, so d2 is still MAX_VALUE.
        for (Camera.Size size3 : supportedSizes) {
            int i7 = size3.width;
            int i8 = size3.height;
            if (i7 <= i8) {
                int i11 = i8;
                i8 = i7;
                i7 = i11;
            }
            if (i7 >= i2 && i8 >= i3) {
                double d5 = i7 - i2;
                if (d5 < d2) {
                    size = size3;
                    d2 = d5;
                }
            }
        }
        if (size != null) {
            return size;
        }
        for (Camera.Size size4 : supportedSizes) {
            int i9 = size4.width;
            int i10 = size4.height;
            if (i9 <= i10) {
                i9 = i10;
            }
            if (Math.abs(i9 - i2) < d2) {
                d2 = Math.abs(i9 - i2);
                size = size4;
            }
        }
        return size;
    }

    public static final Camera.Size adjustPreviewSize(Camera camera, Camera.Size size, boolean z) {
        Camera.Size size2;
        if (z) {
            // When z is set, width and height are swapped.
            size2 = camera.new Size(size.height, size.width);
        } else {
            size2 = camera.new Size(size.width, size.height);
        }
        int i = size2.width;
        int i2 = size2.height;
        // Caps the diagonal at 320. E.g. 640x480: ratio 1.33, height sqrt(102400/2.78) = 192,
        // width 256. Rounding keeps 256x192.
        if ((i * i) + (i2 * i2) > 102400) {
            // Scale down to fit the wire limit, keeping the aspect ratio, then round to multiples of 16.
            float ratio = (float) i / i2;
            int scaledHeight = (int) Math.sqrt(102400.0f / ((ratio * ratio) + 1.0d));
            size2.height = scaledHeight;
            size2.width = (int) (scaledHeight * ratio);
            int i4 = (size2.width + 8) / 16;
            // Each side is at least 16.
            if (i4 <= 0) {
                i4 = 1;
            }
            size2.width = 16 * i4;
            int i6 = (scaledHeight + 8) / 16;
            if (i6 <= 0) {
                i6 = 1;
            }
            size2.height = 16 * i6;
        }
        logger.info("camera frame size " + size.width + " x " + size.height + " to wire size " + size2.width + " x " + size2.height);
        return size2;
    }
}
