/*
 * Retrofit converter that writes a value as JSON through a Moshi adapter into an in-memory buffer.
 * It then wraps the bytes as a request body typed application/json in UTF-8.
 */
package max;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;
import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.ByteString;
import retrofit2.Converter;

public final class JsonRequestBodyConverter<T> implements Converter {
    public static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    public final JsonAdapter<T> adapter;

    public JsonRequestBodyConverter(JsonAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public Object convert(Object t) throws IOException {
        Buffer buffer = new Buffer();
        // The cast is unchecked, so a value the adapter cannot handle fails only once toJson runs.
        this.adapter.toJson(JsonWriter.of(buffer), (T) t);
        MediaType mediaType = JSON_MEDIA_TYPE;
        // Reading drains the buffer into an immutable ByteString, which becomes the body content.
        ByteString readByteString = buffer.readByteString();
        Intrinsics.checkNotNullParameter(readByteString, "content");
        Intrinsics.checkNotNullParameter(readByteString, "$this$toRequestBody");
        return RequestBody.create(readByteString, mediaType);
    }
}
