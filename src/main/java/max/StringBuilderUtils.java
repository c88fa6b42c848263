/*
 * Appends an int and a char, then returns the builder's whole text, earlier contents included.
 */
package max;

public final class StringBuilderUtils {

    public static String appendIndexAndChar(StringBuilder sb, int value, char suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
