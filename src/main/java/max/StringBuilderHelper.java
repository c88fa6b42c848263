/*
 * Appends a string, a one-character delimiter and a value, in that order, to a builder.
 */
package max;

public final class StringBuilderHelper {
    public static void appendWithSeparator(StringBuilder sb, String str, char delim, String value) {
        sb.append(str);
        sb.append(delim);
        sb.append(value);
    }
}
