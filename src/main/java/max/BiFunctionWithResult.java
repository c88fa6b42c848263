/*
 * Two-argument function type that is also an Outcome of its result type.
 */
package max;

public abstract interface BiFunctionWithResult<P1, P2, R> extends Outcome<R>
{
    R invoke(P1 p1, P2 p2);
}
