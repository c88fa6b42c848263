/*
 * Reads the whole response body as text and parses it with Float.valueOf, which throws
 * NumberFormatException on non-numeric text.
 */
package max;

import java.io.IOException;
import okhttp3.ResponseBody;

public final class FloatConverter implements Converter2 {
    public static final FloatConverter INSTANCE = new FloatConverter();

    @Override
    public Object convert(Object input) throws IOException {
        return Float.valueOf(((ResponseBody) input).string());
    }
}
