/*
 * Holds one shared int constant whose value is zero.
 */
package max;

public final class Constants2 {
    public static final int ZERO;

    static {
        ZERO = 0;
    }
}
