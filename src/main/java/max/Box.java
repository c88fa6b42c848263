/*
 * Mutable holder for a single value that can be replaced after construction.
 */
package max;

public final class Box<T> {
    public T value = null;

    public Box(T value) { this.value = value; }
}
