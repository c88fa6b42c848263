/*
 * Retrofit converter that reads the whole response body as text. Only "true", in any letter case,
 * becomes true; every other body becomes false.
 */
package max;

import java.io.IOException;
import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class BooleanConverter implements Converter {
    public static final BooleanConverter INSTANCE = new BooleanConverter();

    @Override
    public Object convert(Object value) throws IOException {
        return Boolean.valueOf(((ResponseBody) value).string());
    }
}
