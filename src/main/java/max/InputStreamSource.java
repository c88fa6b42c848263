/*
 * Adapts a blocking InputStream into an Okio Source. Each read checks the timeout, then copies at
 * most one segment's free space straight into the sink buffer's tail segment. Closing the source
 * closes the stream, and checked exceptions pass through undeclared via sneakyThrow.
 */
package max;

import okio.Buffer;
import okio.Segment;
import okio.SegmentPool;
import java.io.IOException;
import java.io.InputStream;
import okio.Source;
import okio.Timeout;
import kotlin.jvm.internal.Intrinsics;

public final class InputStreamSource implements Source {

    public final InputStream input;

    public final Timeout timeout;

    public InputStreamSource(InputStream inputStream, Timeout timeout) {
        this.input = inputStream;
        this.timeout = timeout;
    }

    @Override
    public long read(Buffer sink, long byteCount) {
        try {
            Intrinsics.checkNotNullParameter(sink, "sink");
            // A zero request returns before the timeout or the stream is touched, and a negative
            // count is rejected.
            if (byteCount == 0) {
                return 0;
            }
            if (!(byteCount >= 0)) {
                throw new IllegalArgumentException(("byteCount < 0: " + byteCount).toString());
            }
            try {
                this.timeout.throwIfReached();
                // The tail segment has at least one free byte, and the read is capped at its
                // remaining space. For example, with limit 8000 a request for 1000 reads at most
                // 192 bytes.
                Segment segment = sink.writableSegment$okio(1);
                int read = this.input.read(segment.data, segment.limit, (int) Math.min(byteCount, (long) (8192 - segment.limit)));
                if (read == -1) {
                    // At end of stream, an empty tail segment is unlinked and recycled so the
                    // buffer does not keep it.
                    if (segment.pos == segment.limit) {
                        sink.head = segment.pop();
                        SegmentPool.recycle(segment);
                    }
                    return -1;
                }
                segment.limit += read;
                long readCount = (long) read;
                // The size is updated by hand because the bytes went directly into the segment.
                sink.setSize$okio(sink.size() + readCount);
                return readCount;
            } catch (AssertionError e) {
                // Assertion errors that isSockNameFailure recognizes become IOException, and any
                // other assertion error propagates unchanged.
                if (MiscUtilsKt.isSockNameFailure(e)) {
                    throw new IOException(e);
                }
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Timeout timeout() {
        return this.timeout;
    }

    @Override
    public void close() {
        try {
            this.input.close();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("source(");
        sb.append(this.input);
        sb.append(')');
        return sb.toString();
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
