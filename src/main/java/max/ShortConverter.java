package max;

import java.io.IOException;
import okhttp3.ResponseBody;

public final class ShortConverter implements Converter2 {
    public static final ShortConverter INSTANCE = new ShortConverter();

    /**
     * Short.valueOf throws NumberFormatException for text outside -32768..32767, for example
     * "40000".
     */
    @Override
    public Object convert(Object obj) throws IOException {
        return Short.valueOf(((ResponseBody) obj).string());
    }
}
