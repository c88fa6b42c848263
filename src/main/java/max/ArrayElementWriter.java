/*
 * Writes an array value into a request by passing each element, in index order, to one wrapped
 * element writer.
 */
package max;

import java.lang.reflect.Array;

import javax.annotation.Nullable;

public class ArrayElementWriter extends ParameterWriter<Object> {

    public final ParameterWriter elementWriter;

    public ArrayElementWriter(ParameterWriter elementWriter) {
        this.elementWriter = elementWriter;
    }

    @Override
    public void write(RequestBuilder writer, @Nullable Object value) {
        // A null array writes nothing rather than failing.
        if (value == null) {
            return;
        }

        // java.lang.reflect.Array also reads primitive arrays, boxing each element before the
        // element writer sees it.
        int length = Array.getLength(value);
        for (int i = 0; i < length; i++) {
            elementWriter.write(writer, Array.get(value, i));
        }
    }
}
