/*
 * Example: scale(5, 1, 2, 10) gives 10 + (5 - 1) / 2 = 12.
 */
package max;

public final class FloatMath {
    public static float scale(float value, float minIn, float maxIn, float minOut) {
        return minOut + ((value - minIn) / maxIn);
    }
}
