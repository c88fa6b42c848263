/*
 * OkHttp request body backed by an in-memory ByteString. Its length is the byte count, and its
 * media type is the one supplied. Writing sends every byte in one call, and because ByteString is
 * immutable the body can be written more than once.
 */
package max;
import kotlin.jvm.internal.Intrinsics;
import java.io.IOException;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.ByteString;

public final class StreamRequestBody extends RequestBody {

    public final ByteString source;

    public final MediaType contentType;

    @Override
    public long contentLength() {
       // A known length lets OkHttp send a Content-Length header instead of using chunked
       // encoding.
       return source.size();
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    public StreamRequestBody(ByteString source, MediaType contentType) {
        super();
        this.source = source;
        this.contentType = contentType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Intrinsics.checkNotNullParameter(sink, "sink");
        sink.write(source);
    }
}
