/*
 * Confirms and collects candidate centres of a dark square bordered by light in a ZXing BitMatrix.
 * A caller passes the light, dark and light run lengths it found along a row, ending at a column.
 * handlePossibleCenter re-measures those runs vertically through the estimated centre. If they
 * agree with the horizontal runs and the expected module size, it either returns an average with
 * an earlier nearby candidate or stores a new candidate and reports it to the callback.
 */
package max;

import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitMatrix;
import java.util.ArrayList;
import java.util.List;

public final class PatternCenterFinder {
    public final BitMatrix image;
    public final List<FloatPoint> possibleCenters;
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    public final float moduleSize;
    /**
     * Scratch buffer reused by every vertical cross-check, so one finder must not run on several
     * threads at once.
     */
    public final int[] stateCount;
    public final ResultPointCallback resultCallback;

    public PatternCenterFinder(BitMatrix image, int left, int top, int right, int bottom, float moduleSize, ResultPointCallback resultCallback) {
        this.image = image;
        possibleCenters = new ArrayList<>(5);
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.moduleSize = moduleSize;
        stateCount = new int[3];
        this.resultCallback = resultCallback;
    }

    /**
     * Gives the centre of the middle run when the three runs end at end. For example, runs {2, 4,
     * 2} ending at 20 give 20 - 2 - 4/2 = 16.
     */
    public static float centerFromEnd(int[] stateCount, int end) {
        return end - stateCount[2] - stateCount[1] / 2.0F;
    }

    /**
     * Each of the three runs must lie strictly within half a module of moduleSize. For example, a
     * module of 4 accepts 3 and 5 but rejects 2 and 6, because a difference of 2 is not below 2.
     */
    public final boolean isRatioValid(int[] stateCount) {
        float moduleSize = this.moduleSize;
        float halfModuleSize = moduleSize / 2.0F;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(moduleSize - stateCount[i]) >= halfModuleSize) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a merged point when the confirmed centre matches an earlier candidate. Otherwise it
     * returns null, having stored a new candidate if the centre was confirmed.
     */
    public final FloatPoint handlePossibleCenter(int[] stateCount, int startRow, int column) {
        int total = stateCount[0] + stateCount[1] + stateCount[2];
        float centerX = centerFromEnd(stateCount, column);
        int centerXInt = (int) centerX;
        // Any vertical run longer than twice the horizontal dark run stops the scan. This bounds
        // the work and rejects shapes that are too tall.
        int maxCount = stateCount[1] * 2;
        BitMatrix image = this.image;
        int height = image.getHeight();
        int[] counts = this.stateCount;
        counts[0] = 0;
        counts[1] = 0;
        counts[2] = 0;
        int y;
        // Walks up from startRow over dark pixels in the centre column, then continues over the
        // light pixels above them.
        for (y = startRow; y >= 0 && image.get(centerXInt, y) && counts[1] <= maxCount; y--) {
            counts[1]++;
        }
        float centerY = Float.NaN;
        // Reaching the top of the image while still on dark pixels rejects the candidate, because
        // no upper light border was seen.
        if (y >= 0 && counts[1] <= maxCount) {
            for (; y >= 0 && !image.get(centerXInt, y) && counts[0] <= maxCount; y--) {
                counts[0]++;
            }
            if (counts[0] <= maxCount) {
                int yNext;
                // Starts one row below startRow, since the upward walk already counted startRow as
                // dark.
                for (yNext = startRow + 1; yNext < height && image.get(centerXInt, yNext) && counts[1] <= maxCount; yNext++) {
                    counts[1]++;
                }
                // Hitting the bottom edge while still on dark pixels rejects the candidate as
                // well.
                if (yNext != height && counts[1] <= maxCount) {
                    for (; yNext < height && !image.get(centerXInt, yNext) && counts[2] <= maxCount; yNext++) {
                        counts[2]++;
                    }
                    // The vertical total must be within 40% of the horizontal total, checked as |v
                    // - h| * 5 < 2h. For h = 12 this accepts v from 8 to 16, since a difference of
                    // 4 gives 20 < 24.
                    if (counts[2] <= maxCount && Math.abs(counts[0] + counts[1] + counts[2] - total) * 5 < total * 2 && isRatioValid(counts)) {
                        centerY = centerFromEnd(counts, yNext);
                    }
                }
            }
        }
        if (!Float.isNaN(centerY)) {
            // The mean of the three horizontal runs, used as the size estimate for matching and
            // storage.
            float estimatedModuleSize = (stateCount[0] + stateCount[1] + stateCount[2]) / 3.0F;
            for (FloatPoint center : possibleCenters) {
                int matches;
                // A candidate matches when both coordinates are within one estimated module of it,
                // and the sizes differ by at most 1 or by at most the stored size.
                if (Math.abs(centerY - center.getY()) <= estimatedModuleSize && Math.abs(centerX - center.getX()) <= estimatedModuleSize) {
                    float sizeDiff = Math.abs(estimatedModuleSize - center.weight);
                    if (sizeDiff <= 1.0F || sizeDiff <= center.weight) {
                        matches = 1;
                    } else {
                        matches = 0;
                    }
                } else {
                    matches = 0;
                }
                if (matches != 0) {
                    // The averaged point is returned but not stored; possibleCenters keeps the
                    // earlier point unchanged.
                    float avgX = (center.getX() + centerX) / 2.0F;
                    float avgY = (center.getY() + centerY) / 2.0F;
                    float avgSize = (center.weight + estimatedModuleSize) / 2.0F;
                    return new FloatPoint(avgX, avgY, avgSize);
                }
            }
            FloatPoint center = new FloatPoint(centerX, centerY, estimatedModuleSize);
            // Only confirmed centres that match no earlier candidate are added, and only these are
            // reported to the callback.
            possibleCenters.add(center);
            ResultPointCallback callback = this.resultCallback;
            if (callback != null) {
                callback.foundPossibleResultPoint(center);
            }
        }
        return null;
    }
}
