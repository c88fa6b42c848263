/*
 * Appends the boolean's text form, true or false, and then the given text to the builder, and
 * returns the builder's whole contents as a string.
 */
package max;

public final class TextBuilder2 {
    public static String appendWithFlag(StringBuilder sb, boolean isFirst, String text) {
        sb.append(isFirst);
        sb.append(text);
        return sb.toString();
    }
}
