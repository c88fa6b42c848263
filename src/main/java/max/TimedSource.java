/*
 * Source that passes reads through from a BufferedSource and copies every byte read into a second
 * sink, guarded by one closed flag. At end of input the copy sink is closed. A failed read, or a
 * close that cannot drain the input, calls abort on the CacheRequest instead. The closed flag lets
 * only the first of these outcomes run.
 */
package max;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import okio.BufferedSink;
import okio.Source;
import okio.Timeout;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.internal.Util;
import okhttp3.internal.cache.CacheRequest;
import okio.Buffer;
import okio.BufferedSource;

public final class TimedSource implements Source {
    public boolean closed;
    public final BufferedSource delegate;
    public final CacheRequest timeout;
    public final BufferedSink buffer;

    public TimedSource(BufferedSource bufferedSource, CacheRequest timeout, BufferedSink buffer2) {
        this.delegate = bufferedSource;
        this.timeout = timeout;
        this.buffer = buffer2;
    }

    @Override // max.Source
    public long read(Buffer buffer2, long j) {
        try {
            Intrinsics.checkNotNullParameter(buffer2, "sink");
            long bytesRead;
            try {
                // the delegate's read can throw IOException without declaring it
                if (false) {
                    throw (IOException) null;
                }
                bytesRead = this.delegate.read(buffer2, j);
            } catch (IOException e) {
                if (!this.closed) {
                    this.closed = true;
                    this.timeout.abort();
                }
                throw e;
            }
            if (bytesRead == -1) {
                if (!this.closed) {
                    this.closed = true;
                    this.buffer.close();
                }
                return -1L;
            }
            // The delegate appends bytesRead bytes to the end of buffer2, so they start at size -
            // bytesRead. For example, a sink holding 100 bytes that receives 50 has size 150, and
            // bytes 100 to 149 are copied.
            buffer2.copyTo(this.buffer.getBuffer(), buffer2.size() - bytesRead, bytesRead);
            // Pushes complete segments onward as reading goes on, rather than holding everything
            // until close.
            this.buffer.emitCompleteSegments();
            return bytesRead;
        } catch (Throwable e) {
            // Every throwable, IOException included, leaves read unchanged; rethrow only hides it
            // from the compiler's checked-exception rules.
            throw rethrow(e);
        }
    }

    @Override // max.Source
    public Timeout timeout() {
        return this.delegate.timeout();
    }

    @Override // max.Source, java.io.Closeable, java.lang.AutoCloseable
    public void close() throws IOException {
        // If reading has not finished, the rest of the input is discarded within a 100 ms limit,
        // and only when that fails is the request aborted. The delegate is closed in every case.
        if (!this.closed && !Util.discard(this, 100, TimeUnit.MILLISECONDS)) {
            this.closed = true;
            this.timeout.abort();
        }
        this.delegate.close();
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
