/*
 * Picks a camera size for a target resolution and shrinks a size to fit a diagonal of about 320
 * pixels. chooseOptimalSize compares sizes by long and short side so either orientation matches,
 * and tries three passes in turn: close aspect ratio and large enough, then just large enough,
 * then nearest long side. adjustPreviewSize may swap the sides, scales down keeping the ratio,
 * rounds both sides to multiples of 16 and logs both sizes.
 */
package max;

import android.hardware.Camera;

import java.util.List;

public final class CameraSizes {
    public static final CameraSizes NONE = null;
    public static final AppLog2 logger = new AppLog2(CameraSizes.class);

    /**
     * Returns null only for an empty list; otherwise the third pass always picks a candidate.
     */
    public static final Camera.Size chooseOptimalSize(List<? extends Camera.Size> supportedSizes, int width, int targetLongSide) {
        int targetShortSide;
        // Normalizes so targetLongSide holds the larger argument; 720 and 1280 give a 1280 by 720
        // target either way round.
        if (width <= targetLongSide) {
            targetShortSide = width;
        } else {
            targetShortSide = targetLongSide;
            targetLongSide = width;
        }
        double targetAspect = (double) targetLongSide / targetShortSide;
        Camera.Size size = null;
        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size candidate : supportedSizes) {
            int longSide = candidate.width;
            int shortSide = candidate.height;
            if (longSide <= shortSide) {
                int swap = shortSide;
                shortSide = longSide;
                longSide = swap;
            }
            double shortSideAsDouble = shortSide;
            // Needs aspect within 0.1 of the target and both sides large enough, preferring the
            // least long-side excess. For 1280 by 720 (aspect about 1.778), 1280x720 (excess 0)
            // beats 1920x1080 (excess 640), and 1280x960 (aspect 1.333) is skipped.
            if (!(Math.abs((longSide / shortSideAsDouble) - targetAspect) > 0.1d) && longSide >= targetLongSide && shortSide >= targetShortSide) {
                double diff = longSide - targetLongSide;
                if (diff < bestDiff) {
                    size = candidate;
                    bestDiff = diff;
                }
            }
        }
        if (size != null) {
            return size;
        }
        // Reached only when the first pass found nothing, so bestDiff is still MAX_VALUE.
        for (Camera.Size candidate : supportedSizes) {
            int longSide = candidate.width;
            int shortSide = candidate.height;
            if (longSide <= shortSide) {
                int swap = shortSide;
                shortSide = longSide;
                longSide = swap;
            }
            // Without the aspect test, 1280x960 now qualifies for a 1280 by 720 target.
            if (longSide >= targetLongSide && shortSide >= targetShortSide) {
                double diff = longSide - targetLongSide;
                if (diff < bestDiff) {
                    size = candidate;
                    bestDiff = diff;
                }
            }
        }
        if (size != null) {
            return size;
        }
        // Every candidate counts here, and the long side nearest the target wins even if smaller;
        // the short side is not checked.
        for (Camera.Size candidate : supportedSizes) {
            int longSide = candidate.width;
            int shortSide = candidate.height;
            if (longSide <= shortSide) {
                longSide = shortSide;
            }
            if (Math.abs(longSide - targetLongSide) < bestDiff) {
                bestDiff = Math.abs(longSide - targetLongSide);
                size = candidate;
            }
        }
        return size;
    }

    public static final Camera.Size adjustPreviewSize(Camera camera, Camera.Size size, boolean swapSides) {
        Camera.Size wireSize;
        if (swapSides) {
            // When swapSides is set, width and height are swapped.
            wireSize = camera.new Size(size.height, size.width);
        } else {
            wireSize = camera.new Size(size.width, size.height);
        }
        int width = wireSize.width;
        int height = wireSize.height;
        // 102400 is 320 squared, so this compares the diagonal with 320; 640x480 gives 640000 and
        // is scaled.
        if ((width * width) + (height * height) > 102400) {
            // Scale down to fit the wire limit, keeping the aspect ratio, then round to multiples of 16.
            float ratio = (float) width / height;
            // Solves h*h*(r*r+1) = 102400 for h; for 640x480, r is about 1.333, h is 192 and the
            // width 256.
            int scaledHeight = (int) Math.sqrt(102400.0f / ((ratio * ratio) + 1.0d));
            wireSize.height = scaledHeight;
            wireSize.width = (int) (scaledHeight * ratio);
            // Adding 8 before dividing rounds to the nearest multiple of 16, and the floor of one
            // unit keeps each side at least 16; 256x192 stays as it is.
            int widthUnits = (wireSize.width + 8) / 16;
            if (widthUnits <= 0) {
                widthUnits = 1;
            }
            wireSize.width = 16 * widthUnits;
            int heightUnits = (scaledHeight + 8) / 16;
            if (heightUnits <= 0) {
                heightUnits = 1;
            }
            wireSize.height = 16 * heightUnits;
        }
        logger.info("camera frame size " + size.width + " x " + size.height + " to wire size " + wireSize.width + " x " + wireSize.height);
        return wireSize;
    }
}
