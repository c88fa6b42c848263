package max;

import java.nio.ByteBuffer;
import okio.BufferedSink;
import okio.ByteString;
import okio.Sink;
import okio.Source;
import okio.Timeout;
import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps writes in buffer and passes only complete segments on to sink. A partial tail reaches sink
 * only on flush or close.
 */
public final class RealBufferedSink implements BufferedSink {
    public boolean closed;
    public final Sink sink;
    public final Buffer2 buffer = new Buffer2();

    public RealBufferedSink(Sink sink) {
        this.sink = sink;
    }

    @Override
    public Buffer2 buffer() {
        return this.buffer;
    }

    @Override
    public Timeout timeout() {
        return this.sink.timeout();
    }

    @Override
    public void close() {
        // Closing twice is a no-op. The second call never touches sink.
        if (this.closed) {
            return;
        }
        // Buffered bytes go out before sink closes. If that write fails, sink is still closed and
        // the first throwable is the one rethrown.
        Throwable thrown = null;
        try {
            Buffer2 buffer = this.buffer;
            long size = buffer.size;
            if (size > 0) {
                this.sink.write(buffer, size);
            }
        } catch (Throwable e) {
            thrown = e;
        }
        try {
            this.sink.close();
        } catch (Throwable e) {
            if (thrown == null) {
                thrown = e;
            }
        }
        // Set even when writing or closing threw, so a retried close does not write the same bytes
        // again.
        this.closed = true;
        if (thrown != null) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void flush() {
        // Flushing after close throws IllegalStateException.
        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
        Buffer2 buffer = this.buffer;
        long size = buffer.size;
        if (size > 0) {
            this.sink.write(buffer, size);
        }
        this.sink.flush();
    }

    @Override
    public boolean isOpen() {
        return !this.closed;
    }

    @Override
    public int write(ByteBuffer source) {
        Intrinsics.checkNotNullParameter(source, "source");
        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
        int write = this.buffer.write(source);
        emitCompleteSegments();
        return write;
    }

    @Override
    public BufferedSink writeUtf8(String string) {
        Intrinsics.checkNotNullParameter(string, "string");
        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
        this.buffer.writeUtf8(string);
        return emitCompleteSegments();
    }

    @Override
    public BufferedSink write(byte[] source, int offset, int byteCount) {
        Intrinsics.checkNotNullParameter(source, "source");
        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
        this.buffer.write(source, offset, byteCount);
        emitCompleteSegments();
        return this;
    }

    @Override
    public void write(Buffer2 source, long byteCount) {
        Intrinsics.checkNotNullParameter(source, "source");
        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
        this.buffer.write(source, byteCount);
        emitCompleteSegments();
    }

    @Override
    public BufferedSink emitCompleteSegments() {
        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
        // Only full segments are emitted. The partial tail stays buffered so that small writes are
        // merged before reaching sink.
        long byteCount = this.buffer.completeSegmentByteCount();
        if (byteCount > 0) {
            this.sink.write(this.buffer, byteCount);
        }
        return this;
    }

    public String toString() {
        StringBuilder sb = StringBuilderUtil.create("buffer(");
        sb.append(this.sink);
        sb.append(')');
        return sb.toString();
    }

    /**
     * Reads up to 8192 bytes per pass until the source returns -1, and returns the total (0 for an
     * empty source). A source that is not a ReadableSource fails with ClassCastException.
     */
    @Override
    public long writeAll(Source source) {
        long totalBytesRead = 0;
        while (true) {
            Buffer2 buffer = this.buffer;
            long read = ((ReadableSource) source).read(buffer, 8192);
            if (read == -1) {
                return totalBytesRead;
            }
            totalBytesRead += read;
            emitCompleteSegments();
        }
    }

    @Override
    public BufferedSink write(byte[] source) {
        Intrinsics.checkNotNullParameter(source, "source");
        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
        this.buffer.write(source);
        emitCompleteSegments();
        return this;
    }

    @Override
    public BufferedSink writeDecimalLong(long value) {
        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
        this.buffer.writeDecimalLong(value);
        return emitCompleteSegments();
    }

    @Override
    public BufferedSink writeByte(int i) {
        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
        this.buffer.writeByte(i);
        emitCompleteSegments();
        return this;
    }

    @Override
    public BufferedSink writeLong(long value) {
        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
        this.buffer.writeLong(value);
        emitCompleteSegments();
        return this;
    }

    @Override
    public BufferedSink writeInt(int i) {
        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
        this.buffer.writeInt(i);
        emitCompleteSegments();
        return this;
    }

    @Override
    public BufferedSink writeShort(int i) {
        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
        this.buffer.writeShort(i);
        emitCompleteSegments();
        return this;
    }

    @Override
    public BufferedSink write(ByteString byteString) {
        Intrinsics.checkNotNullParameter(byteString, "byteString");
        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
        this.buffer.write(byteString);
        emitCompleteSegments();
        return this;
    }

    @Override
    public BufferedSink writeUtf8(String string, int beginIndex, int endIndex) {
        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
        this.buffer.writeUtf8(string, beginIndex, endIndex);
        emitCompleteSegments();
        return this;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Lets checked throwables pass through without declaring them. The return type lets
        // callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
