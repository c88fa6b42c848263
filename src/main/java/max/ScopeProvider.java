package max;

import org.koin.core.scope.Scope;

/**
 * Exposes the Scope that dependencies are resolved from.
 */
public interface ScopeProvider {
    Scope getScope();

}
