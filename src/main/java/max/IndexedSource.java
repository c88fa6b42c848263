/*
 * Adds to ElementIterable a way to get another ElementIterable for an integer index.
 */
package max;

public interface IndexedSource<T> extends ElementIterable<T> {
    ElementIterable<T> atIndex(int n);
}
