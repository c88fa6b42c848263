/*
 * Concatenates a string, a long, a string and an int, in that order, into a new StringBuilder.
 */
package max;

public final class TextBuilder3 {

public static StringBuilder buildString(String source, long length, String str, int i) {
    return new StringBuilder().append(source).append(length).append(str).append(i);
}

}
