package max;

/**
 * Exposes the DependencyScope that dependencies are resolved from.
 */
public interface ScopeProvider {
    DependencyScope getScope();

}
