/*
 * Exposes a default checker from ProviderModule and a nested interface comparing two configuration
 * sources.
 */
package max;

public interface TypeEqualityRegistry {
    public static final TypeEqualityRegistry DEFAULT_CHECKER = ProviderModule.DefaultHolder.DEFAULT;

    public interface TypeEqualityCheck {
        boolean areEqual(ConfigurationSource sourceA, ConfigurationSource sourceB);
    }
}
