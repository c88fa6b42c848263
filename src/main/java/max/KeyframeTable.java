/*
 * Keeps sample positions and their periods in two parallel arrays sorted by position. insert finds
 * a slot by binary search, grows both arrays by one and shifts the later entries up, and it
 * reallocates scratch to the new size.
 */
package max;

import androidx.constraintlayout.motion.utils.MonotonicCurveFit;

import java.util.Arrays;

public class KeyframeTable {
    public double[] positions = {};
    public float[] periods = {};
    public double[] scratch;
    public MonotonicCurveFit interpolator;
    public int cursor;

    public void insert(double pos, float period) {
        int cnt = periods.length + 1;

        int idx = Arrays.binarySearch(positions, pos);
        // A missing position returns -(insertion point)-1, so -3 becomes slot 2. An equal position
        // inserts at the index that was found.
        if (idx < 0) idx = -idx - 1;

        positions = Arrays.copyOf(positions, cnt);
        periods = Arrays.copyOf(periods, cnt);
        scratch = new double[cnt];

        // Move subsequent samples up to make room
        System.arraycopy(positions, idx,
                positions, idx + 1,
                cnt - idx - 1);
        System.arraycopy(periods, idx,
                periods, idx + 1,
                cnt - idx - 1);

        positions[idx] = pos;
        periods[idx] = period;
    }

    @Override public String toString() {
        return "pos =" + Arrays.toString(positions) +
                " period=" + Arrays.toString(periods);
    }
}
