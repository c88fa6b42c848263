/*
 * Generic interface over two type parameters, declaring no methods.
 */
package max;

public interface TwoArgCallback<T, U> {
}
