package max;

public final class StringAppendUtil {

    /* Appends both element1 and element2 to the given StringBuilder
     * without any separators in between.
     * @returns the builder's whole contents. */
    public static String appendBoth(StringBuilder stringBuilder, String element1, String element2) {
        // The builder is changed in place. For example, a builder holding "x" given "a" and "b"
        // returns "xab".
        stringBuilder.append(element1);
        stringBuilder.append(element2);
        return stringBuilder.toString();
    }

}
