/*
 * Concatenation helpers that join strings and ints in argument order.
 */
package max;

public final class StringConcat {
    /**
     * Returns the builder rather than a String so callers can keep appending; for ("a", 5, "b") it
     * holds "a5b".
     */
    public static StringBuilder concat(String str, int i, String str2) {
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(i);
        sb.append(str2);
        return sb;
    }

    public static String concat(String str, int i, String str2, int i2, String str3) {
        return str + i + str2 + i2 + str3;
    }

    public static final StringBuilder concat(String $receiver, String other, String other2, String other3, String other4) {
        return new StringBuilder().append($receiver).append(other).append(other2).append(other3).append(other4);
    }
}
