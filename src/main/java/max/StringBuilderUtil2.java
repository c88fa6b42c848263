/*
 * Appends the text and then one character to the builder, and returns the builder's entire
 * contents.
 */
package max;

public final class StringBuilderUtil2 {
    public static String appendChar(StringBuilder builder, String text, char character) {
        builder.append(text);
        builder.append(character);
        return builder.toString();
    }
}
