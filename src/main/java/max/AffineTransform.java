/*
 * Holds six public float fields named as affine transform coefficients; the protected constructor
 * passes 0 to the superclass.
 */
package max;

@SuppressWarnings("unused")
public class AffineTransform extends HeaderEncoder implements Cloneable {
    public float scaleX;
    public float shearX;
    public float translateX;
    public float shearY;
    public float scaleY;
    public float translateY;

    protected AffineTransform() {
        super(0);
    }
}
