package max;

import kotlin.jvm.internal.Intrinsics;
import com.cysadex.im.MediaType;

/**
 * Serializes a value to UTF-8 JSON with the given adapter and wraps it as a request body typed
 * application/json.
 */
public final class JsonRequestBodyConverter<T> implements Converter {
    public static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    public final JsonAdapter<T> adapter;

    public JsonRequestBodyConverter(JsonAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public Object convert(Object t) {
        Buffer buffer = new Buffer();
        this.adapter.toJson(new JsonUtf8Writer(buffer), (T) t);
        MediaType mediaType = JSON_MEDIA_TYPE;
        // Reading the byte string drains the buffer, so the body holds every serialized byte.
        ByteString readByteString = buffer.readByteString();
        Intrinsics.checkNotNullParameter(readByteString, "content");
        Intrinsics.checkNotNullParameter(readByteString, "$this$toRequestBody");
        return new StreamRequestBody(readByteString, mediaType);
    }
}
