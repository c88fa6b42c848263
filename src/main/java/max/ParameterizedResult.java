/*
 * Outcome variant carrying eight extra type parameters while declaring no members.
 */
package max;

public interface ParameterizedResult<P1, P2, P3, P4, P5, P6, P7, P8, R> extends Outcome<R> {
}
