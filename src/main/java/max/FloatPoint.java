package max;

/**
 * A Point carrying an extra float weight, fixed at construction.
 */
public final class FloatPoint extends Point {
public final float weight;

    public FloatPoint(
            float x,
            float y,
            float weight) {
        super(x, y);
        this.weight = weight;
    }
}
