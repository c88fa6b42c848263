package max;

/**
 * Value element that exposes its observable feature type and whether it is enabled.
 */
public interface TypedValue2 extends ValueElement
{
        ObservableFeature getType();

        boolean isEnabled();
}
