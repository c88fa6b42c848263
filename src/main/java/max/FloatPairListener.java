/*
 * Callback that receives the previous and the latest float on each change.
 */
package max;

public interface FloatPairListener {
    void onValuesChanged(float previous, float latest);
}
