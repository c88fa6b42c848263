package max;
import kotlin.jvm.internal.Intrinsics;

/**
 * Both the length and the content come from the same source object.
 */
public final class StreamRequestBody extends v03 {

    public final pi source;

    public final u22 contentType;

    @Override
    public long a() {
       // Reports whatever source.f() gives each time it is called.
       return source.f();
    }

    @Override
    public u22 b() {
        return contentType;
    }

    public StreamRequestBody(pi source, u22 contentType) {
        super();
        this.source = source;
        this.contentType = contentType;
    }

    @Override
    public void c(eh sink) {
        Intrinsics.checkNotNullParameter(sink, "sink");
        sink.z(source);
    }
}
