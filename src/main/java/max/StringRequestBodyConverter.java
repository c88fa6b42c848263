/*
 * Converts any value to an OkHttp request body holding its String.valueOf text as plain text. The
 * bytes are encoded with the media type's charset; if the type names none, UTF-8 is used and
 * appended to the type. The shared INSTANCE holds no state.
 */
package max;

import java.nio.charset.Charset;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class StringRequestBodyConverter<T> implements Converter2 {
    public static final StringRequestBodyConverter<Object> INSTANCE = new StringRequestBodyConverter<>();

    public static final MediaType PLAIN_TEXT_TYPE = MediaType.parse("text/plain; charset=UTF-8");

    @Override public Object convert(Object value) {
        MediaType contentType = PLAIN_TEXT_TYPE;
        // A null value becomes the four-character text "null" rather than failing.
        String content = String.valueOf(value);
        Intrinsics.checkNotNullParameter(content, "content");
        
        byte[] bytes;
        Intrinsics.checkNotNullParameter(content, "$this$toRequestBody");
        
        Charset charset = Charsets.UTF_8;
        // PLAIN_TEXT_TYPE already names UTF-8, so it takes the else branch; the rewrite below only
        // runs for a type without a charset.
        if (contentType != null) {
            Charset charset2 = contentType.charset(null);
            if (charset2 == null) {
                MediaType.Companion companion = MediaType.Companion;
                contentType = MediaType.Companion.parse(contentType + "; charset=utf-8");
            }
            else {
                charset = charset2;
            }
        }
        
        bytes = content.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
        
        int length = bytes.length;
        Intrinsics.checkNotNullParameter(bytes, "$this$toRequestBody");
        // With offset 0 and count equal to the array length, this check always passes.
        okhttp3.internal.Util.checkOffsetAndCount(bytes.length, 0, length);
        
        return RequestBody.create(bytes, contentType, 0, length);
    }
}
