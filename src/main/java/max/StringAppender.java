/*
 * Appends an int and then a suffix to the given builder and returns the builder's whole text.
 */
package max;

public final class StringAppender {

    public static String appendAndBuild(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
