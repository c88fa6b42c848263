/*
 * Wraps an Okio Sink with an in-memory Buffer: writes land in the buffer first, and
 * emitCompleteSegments pushes only whole segments downstream, batching small writes. emit pushes
 * everything buffered, flush also flushes the underlying sink, and close sends what is left before
 * closing it. After close, writes and flushes throw IllegalStateException. Failures from the sink
 * are rethrown unchanged through sneakyThrow, so methods without a throws clause can still raise
 * IOException.
 */
package max;

import okio.Buffer;
import java.nio.ByteBuffer;
import okio.BufferedSink;
import okio.ByteString;
import okio.Sink;
import okio.Source;
import okio.Timeout;
import kotlin.jvm.internal.Intrinsics;

public final class RealBufferedSink implements BufferedSink {
    /**
     * Set by close and never cleared.
     */
    public boolean closed;
    public final Sink sink;
    /**
     * Bytes wait here until a segment fills or emit, flush or close drains them.
     */
    public final Buffer buffer = new Buffer();

    public RealBufferedSink(Sink sink) {
        this.sink = sink;
    }

    /**
     * Exposes the live staging buffer; bytes put into it directly leave only at the next emit,
     * flush, close or segment emission.
     */
    @Override
    public Buffer buffer() {
        return this.buffer;
    }

    @Override
    public Timeout timeout() {
        // Timeouts are the underlying sink's; the wrapper adds none.
        return this.sink.timeout();
    }

    @Override
    public void close() {
        // Repeat calls do nothing.
        if (this.closed) {
            return;
        }
        // Keeps the first failure so the sink is still closed even when writing the leftover bytes
        // failed.
        Throwable thrown = null;
        try {
            Buffer buffer = this.buffer;
            long size = buffer.size();
            if (size > 0) {
                this.sink.write(buffer, size);
            }
        } catch (Throwable e) {
            thrown = e;
        }
        try {
            this.sink.close();
        } catch (Throwable e) {
            // A close failure is dropped when a write failure came first, so the earlier cause is
            // the one reported.
            if (thrown == null) {
                thrown = e;
            }
        }
        // Marked closed even when an exception follows, so retrying close does nothing.
        this.closed = true;
        if (thrown != null) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void flush() throws java.io.IOException {
        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
        Buffer buffer = this.buffer;
        long size = buffer.size();
        // Sends every buffered byte, not just whole segments, before flushing the sink.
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
    public int write(ByteBuffer source) throws java.io.IOException {
        Intrinsics.checkNotNullParameter(source, "source");
        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
        // Returns how many bytes were taken from source, as the channel contract expects.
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
    public void write(Buffer source, long byteCount) {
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
        // Excludes a partly filled tail segment: with 8192-byte segments and 10000 bytes written
        // into an empty buffer, 8192 go out and 1808 stay.
        long byteCount = this.buffer.completeSegmentByteCount();
        if (byteCount > 0) {
            writeToSink(byteCount);
        }
        return this;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("buffer(");
        sb.append(this.sink);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public long writeAll(Source source) throws java.io.IOException {
        long totalBytesRead = 0;
        while (true) {
            Buffer buffer = this.buffer;
            // Reads up to 8192 bytes per pass; a 20000-byte source takes three passes and returns
            // 20000, with the partial last segment left buffered until emit, flush or close.
            long read = ((Source) source).read(buffer, 8192);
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
        // Writes ASCII digits, so -42 becomes the three bytes '-', '4', '2'.
        return emitCompleteSegments();
    }

    @Override
    public BufferedSink writeByte(int i) {
        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
        // Only the low 8 bits of i are kept.
        this.buffer.writeByte(i);
        emitCompleteSegments();
        return this;
    }

    @Override
    public BufferedSink writeLong(long value) {
        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
        // Eight bytes, big-endian.
        this.buffer.writeLong(value);
        emitCompleteSegments();
        return this;
    }

    @Override
    public BufferedSink writeInt(int i) {
        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
        // Four bytes, big-endian.
        this.buffer.writeInt(i);
        emitCompleteSegments();
        return this;
    }

    @Override
    public BufferedSink writeShort(int i) {
        if (!(!this.closed)) {
            throw new IllegalStateException("closed".toString());
        }
        // Low 16 bits of i, big-endian.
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

    @Override
    public Buffer getBuffer() {
        return this.buffer;
    }

    @Override
    public BufferedSink write(ByteString byteString, int offset, int byteCount) {
        // checkOpen is the same closed test the methods above spell out inline.
        checkOpen();
        this.buffer.write(byteString, offset, byteCount);
        return emitCompleteSegments();
    }

    /**
     * Moves exactly byteCount bytes from source, failing with EOFException if it ends first.
     */
    @Override
    public BufferedSink write(Source source, long byteCount) {
        try {
            while (byteCount > 0) {
                // Asks for the remaining count each pass and the source may return fewer: 10
                // requested with 4 then 6 delivered takes two passes.
                long read = source.read(this.buffer, byteCount);
                if (read == -1) {
                    throw new java.io.EOFException();
                }
                byteCount -= read;
                emitCompleteSegments();
            }
            return this;
        } catch (Throwable e) {
            // Rethrows the EOFException or any source failure as-is; bytes already read stay
            // buffered.
            throw sneakyThrow(e);
        }
    }

    @Override
    public BufferedSink writeUtf8CodePoint(int codePoint) {
        checkOpen();
        this.buffer.writeUtf8CodePoint(codePoint);
        return emitCompleteSegments();
    }

    @Override
    public BufferedSink writeString(String string, java.nio.charset.Charset charset) {
        checkOpen();
        this.buffer.writeString(string, charset);
        return emitCompleteSegments();
    }

    @Override
    public BufferedSink writeString(String string, int beginIndex, int endIndex, java.nio.charset.Charset charset) {
        checkOpen();
        this.buffer.writeString(string, beginIndex, endIndex, charset);
        return emitCompleteSegments();
    }

    @Override
    public BufferedSink writeShortLe(int s) {
        checkOpen();
        // Low 16 bits, little-endian, unlike writeShort.
        this.buffer.writeShortLe(s);
        return emitCompleteSegments();
    }

    @Override
    public BufferedSink writeIntLe(int i) {
        checkOpen();
        this.buffer.writeIntLe(i);
        return emitCompleteSegments();
    }

    @Override
    public BufferedSink writeLongLe(long v) {
        checkOpen();
        this.buffer.writeLongLe(v);
        return emitCompleteSegments();
    }

    @Override
    public BufferedSink writeHexadecimalUnsignedLong(long v) {
        checkOpen();
        // Treats v as unsigned, so -1 is written as ffffffffffffffff.
        this.buffer.writeHexadecimalUnsignedLong(v);
        return emitCompleteSegments();
    }

    /**
     * Writes everything buffered to the sink, without flushing it.
     */
    @Override
    public BufferedSink emit() {
        checkOpen();
        long size = this.buffer.size();
        if (size > 0) {
            writeToSink(size);
        }
        return this;
    }

    @Override
    public java.io.OutputStream outputStream() {
        // Every stream call delegates back to this instance, so buffering and the closed flag are
        // shared with the sink.
        return new java.io.OutputStream() {
            @Override
            public void write(int b) {
                // As OutputStream requires, only the low byte of b is written.
                writeByte(b);
            }

            @Override
            public void write(byte[] data, int offset, int byteCount) {
                RealBufferedSink.this.write(data, offset, byteCount);
            }

            @Override
            public void flush() throws java.io.IOException {
                // Flushing a closed stream does nothing.
                if (!closed) {
                    RealBufferedSink.this.flush();
                }
            }

            @Override
            public void close() {
                // Closing the stream closes this sink and, through it, the underlying one.
                RealBufferedSink.this.close();
            }
        };
    }

    /**
     * Moves byteCount bytes from the front of the buffer to the sink, rethrowing any failure
     * unchanged.
     */
    private void writeToSink(long byteCount) {
        try {
            this.sink.write(this.buffer, byteCount);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private void checkOpen() {
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast satisfies the compiler, while at runtime the original object is
        // thrown with its real type; no value is ever returned, which lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
