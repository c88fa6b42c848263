/*
 * Generic marker interface with no methods; only its TResult type parameter.
 */
package max;

public interface TaskResultListener<TResult> {
}
