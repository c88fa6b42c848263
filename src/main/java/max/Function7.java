/*
 * Marker interface typing a seven-parameter function whose result R is carried by Outcome.
 */
package max;

public interface Function7<P1, P2, P3, P4, P5, P6, P7, R> extends Outcome<R> {
}
