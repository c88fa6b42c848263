package max;

import java.io.IOException;
import okio.Buffer;
import okio.Sink;
import okio.Timeout;
import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps a sink so each write, flush and close runs between the timeout's h() and i() calls.
 */
public final class TimeoutSink implements Sink {
    public final mc timeout;
    public final Sink delegate;

    public TimeoutSink(mc asyncTimeout, Sink sink) {
        this.timeout = asyncTimeout;
        this.delegate = sink;
    }

    @Override
    public void write(Buffer source, long byteCount) {
        try {
            Intrinsics.checkNotNullParameter(source, "source");
            // byteCount is checked against the source before any segment is read.
            Utils.checkOffsetAndCount(source.m, 0L, byteCount);
            while (byteCount > 0) {
                w93 segment = source.l;
                Intrinsics.checkNotNull(segment);
                long toWrite = 0;
                // Segment lengths are summed along f until the chunk reaches 65536 or the
                // remaining count. With 8192-byte segments and 100000 bytes, the chunks are 65536
                // and then 34464.
                while (true) {
                    if (toWrite >= 65536) {
                        break;
                    }
                    toWrite += (long) (segment.c - segment.b);
                    if (toWrite >= byteCount) {
                        toWrite = byteCount;
                        break;
                    }
                    segment = segment.f;
                    Intrinsics.checkNotNull(segment);
                }
                mc asyncTimeout = this.timeout;
                asyncTimeout.h();
                try {
                    try {
                        this.delegate.write(source, toWrite);
                    } catch (IOException e) {
                        // When i() reports true, the exception from j() replaces the delegate's
                        // IOException.
                        if (asyncTimeout.i()) {
                            throw asyncTimeout.j(e);
                        }
                        throw e;
                    }
                } catch (Throwable th) {
                    // i() runs on every failure path before the throwable propagates.
                    asyncTimeout.i();
                    throw th;
                }
                // A call that succeeded can still fail here if i() reports true.
                if (asyncTimeout.i()) {
                    throw asyncTimeout.j(null);
                }
                byteCount -= toWrite;
            }
        } catch (Throwable undeclared) {
            // Checked exceptions pass through unchanged even though write declares none.
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public void close() {
        try {
            mc asyncTimeout = this.timeout;
            asyncTimeout.h();
            try {
                try {
                    this.delegate.close();
                } catch (IOException e) {
                    if (asyncTimeout.i()) {
                        throw asyncTimeout.j(e);
                    }
                    throw e;
                }
            } catch (Throwable th) {
                asyncTimeout.i();
                throw th;
            }
            if (asyncTimeout.i()) {
                throw asyncTimeout.j(null);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public void flush() {
        try {
            mc asyncTimeout = this.timeout;
            asyncTimeout.h();
            try {
                try {
                    this.delegate.flush();
                } catch (IOException e) {
                    if (asyncTimeout.i()) {
                        throw asyncTimeout.j(e);
                    }
                    throw e;
                }
            } catch (Throwable th) {
                asyncTimeout.i();
                throw th;
            }
            if (asyncTimeout.i()) {
                throw asyncTimeout.j(null);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public Timeout timeout() {
        return this.timeout;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder().append("AsyncTimeout.sink(");
        builder.append(this.delegate);
        builder.append(')');
        return builder.toString();
    }

    // Rethrows a checked exception without declaring it.
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
