/*
 * Empty final class with only a no-argument constructor and no state.
 */
package max;

public final class EmptyMarker4 {
    public EmptyMarker4() {
    }
}
