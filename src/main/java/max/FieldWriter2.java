/*
 * Writes four strings to a field sink in argument order, with one write call for each.
 */
package max;

public final class FieldWriter2 {

    public static void writeFields(FieldSink fieldSink, String first, String second, String third,
                                   String fourth) {
        fieldSink.write(first);
        fieldSink.write(second);
        fieldSink.write(third);
        fieldSink.write(fourth);
    }
}
