package max;

/**
 * Returns the value that has been provided.
 */
public interface ValueProvider<T> {
    /**
     * Get the provided value.
     */
    T get();
}
