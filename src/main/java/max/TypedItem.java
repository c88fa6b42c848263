package max;

/**
 * Observable feature that also reports its primitive type.
 */
public interface TypedItem extends ObservableFeature {
    PrimitiveType getType();
}
