/*
 * Marker interface with no members, parameterised by a result type R.
 */
package max;

public interface Outcome<R> {}
