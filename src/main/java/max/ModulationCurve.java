/*
 * Collects keyed points that each hold up to three values, and sortAndBuild turns them into
 * CurveData. sortAndBuild sorts the shared arrays in place by sample position, keeps one point per
 * position and scales each position by 0.01 into an x value. All points must be added before it
 * runs. waveformValue maps a phase to a periodic shape chosen by waveformType, which addPoint only
 * ever raises.
 */
package max;

import java.text.DecimalFormat;

public abstract class ModulationCurve {

    public int waveformType = 0; // sin cos square triangle etc

    /**
     * Parallel to points: entry i is the sample position of points[i]. Both have ten slots, so an
     * eleventh addPoint throws ArrayIndexOutOfBoundsException.
     */
    public int[] sampleIndices = new int[10];
    public float[][] points = new float[10][3]; // up to 3D
    public int pointCount;
    public long startTime;
    public String label;
    public boolean dirty = false;
    public float lastValue = Float.NaN;

    public CurveData result;

    public float[] scratch = new float[3];

    public ModulationCurve() {}

    /**
     * The phase t is measured in cycles, since 6.2831855 is 2π, so sine at t = 0.25 gives 1. Types
     * 3 and 4 are a rising and a falling sawtooth: at t = 0.25, type 3 gives (1.5 % 2) - 1 = 0.5
     * and type 4 gives -0.5. Type 6 gives 0 at t = 0 and t = 0.5, and 1 at t = 0.25.
     */
    public float waveformValue(float t) {
        switch (waveformType) {
            case 0: return (float) Math.sin(t * 6.2831855F);
            case 1: return Math.signum((float) Math.sin(t * 6.2831855F));
            case 2: return 1f - Math.abs(t);
            case 3: return ((t * 2 + 1) % 2) - 1;
            case 4: return 1f - ((t * 2 + 1) % 2);
            case 5: return (float) Math.cos(t * 6.2831855F);
            case 6: { float u = 1 - Math.abs((t*4)%4-2); return 1 - u * u; }
            default: return (float) Math.sin(t * 6.2831855F);
        }
    }

    public void addPoint(int samplePosition, float v1, float v2, int waveformType, float v3) {
        sampleIndices[pointCount] = samplePosition;
        points[pointCount][0] = v1;
        points[pointCount][1] = v2;
        points[pointCount][2] = v3;
        // Keeps the largest type passed in, so adding types 2 and then 0 leaves it at 2.
        this.waveformType = Math.max(this.waveformType, waveformType);
        pointCount++;
    }

    public void sortAndBuild(int startTimeMs) {
        // With no points, it logs an error and leaves result unchanged.
        if (pointCount == 0) {
            System.err.println(MessageText.newBuilder("Error no points added to ").append(label).toString());
            return;
        }


        // quicksort
        int[] x = sampleIndices;
        float[][] y = this.points;
        {
            int size = x.length;
            // An explicit stack replaces recursion. Each pending range takes two slots, end pushed
            // before start, so the pops yield start and then end.
            int[] stack = new int[size + 10];
            int sp = 0;
            stack[sp++] = pointCount - 1;
            stack[sp++] = 0;
            while (sp > 0) {
                int start = stack[--sp];
                int end = stack[--sp];
                if (start < end) {
                    // Lomuto partition around the last element. Every swap in sampleIndices is
                    // repeated in points, so each position stays with its values.
                    int pivot = x[end];
                    int j = start;
                    for (int i = start; i < end; i++) {
                        if (x[i] <= pivot) {
                            int temp = x[j];
                            x[j] = x[i];
                            x[i] = temp;
                            float[] temp2 = y[j];
                            y[j] = y[i];
                            y[i] = temp2;
                            j++;
                        }
                    }
                    int temp = x[j];
                    x[j] = x[end];
                    x[end] = temp;
                    float[] temp2 = y[j];
                    y[j] = y[end];
                    y[end] = temp2;
                    // Pushes the left range [start, j-1] and the right range [j+1, end]. Ranges
                    // with start >= end are popped and dropped.
                    stack[sp++] = j - 1;
                    stack[sp++] = start;
                    stack[sp++] = end;
                    stack[sp++] = j + 1;
                }
            }
        }
        // end quick sort

        int nonDuplicateCount = 1;
        // Counts distinct positions in the sorted array, with the first point always counted; for
        // example 10, 10, 20 gives 2.
        for (int i = 1; i < pointCount; i++) {
            if (sampleIndices[i] != sampleIndices[i-1])
                nonDuplicateCount++;
        }
        if (nonDuplicateCount == 0) nonDuplicateCount = 1;

        double[] xs = new double[nonDuplicateCount];
        double[][] ys = new double[nonDuplicateCount][3];
        for (int i = 0, j = 0; i < pointCount; i++) {
            // Keeps only the first point in each run of equal positions, whichever one the sort
            // left first.
            if (i > 0 && sampleIndices[i] == sampleIndices[i-1])
                continue;

            // Position 250 becomes x = 2.5.
            xs[j] = sampleIndices[i] * 0.01;
            for (int k = 0; k < 3; k++) {
                ys[j][k] = points[i][k];
            }
            j++;
        }

        result = CurveData.create(startTimeMs, xs, ys);
    }

    @Override
    public String toString() {
        // Starts with label and appends each point as [position , v1 , v2 , v3], rounded to at
        // most two decimals. The order is the sorted one once sortAndBuild has run.
        String out = label;
        DecimalFormat df = new DecimalFormat("##.##");
        for (int i = 0; i < pointCount; i++) {
            out += "[" + sampleIndices[i] + " , " +  df.format(points[i][0]) + " , " + df.format(points[i][1]) + " , " + df.format(points[i][2]) + "] ";
        }
        return out;
    }
}
