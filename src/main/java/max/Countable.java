package max;

/** Implemented by classes, which can contain countable elements */
public interface Countable {
    /**
     * Number of contained elements.
     */
    int count();
}
