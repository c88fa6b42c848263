/*
 * Joins two strings around one char; for example, "a", '=', "b" gives "a=b".
 */
package max;

public final class TextJoiner {
    public static String join(String str, char c, String str2) {
        return str + c + str2;
    }
}
