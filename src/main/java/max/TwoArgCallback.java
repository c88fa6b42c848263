package max;

/**
 * Has the type parameters T and U but declares no methods.
 */
@FunctionalInterface
public interface TwoArgCallback<T, U> {
}
