/*
 * Appends a number, a separator character and text to a builder, in that order.
 */
package max;

public final class BuilderUtils {
    public static void appendField(StringBuilder sb, long number, char separator, String text) {
        sb.append(number);
        sb.append(separator);
        sb.append(text);
    }
}
