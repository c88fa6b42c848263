/*
 * Returns the length of a string's text form plus an offset; null counts as the four-character
 * text null.
 */
package max;

public final class StringUtil {
    public static int lengthPlus(final String s, final int extra) {
        return String.valueOf(s).length() + extra;
    }
}
