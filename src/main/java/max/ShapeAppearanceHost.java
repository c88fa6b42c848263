/*
 * Contract for objects that accept a ShapeAppearanceModel to apply.
 */
package max;

public interface ShapeAppearanceHost {
    void setShapeAppearanceModel(ShapeAppearanceModel shapeAppearanceModel);
}
