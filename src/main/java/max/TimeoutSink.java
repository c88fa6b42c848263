/*
 * Wraps an okio Sink so that each write, flush and close runs inside an AsyncTimeout window. write
 * splits the request into chunks and guards each chunk separately. Every call enters the timeout
 * before using the delegate and leaves it on every path. If exit reports that the deadline passed,
 * the call fails with the timeout's exception, and any IOException becomes its cause.
 */
package max;

import java.io.IOException;
import okio.AsyncTimeout;
import okio.Buffer;
import okio.Segment;
import okio.Sink;
import okio.Timeout;
import kotlin.jvm.internal.Intrinsics;

public final class TimeoutSink implements Sink {
    public final AsyncTimeout timeout;
    public final Sink delegate;

    public TimeoutSink(AsyncTimeout asyncTimeout, Sink sink) {
        this.timeout = asyncTimeout;
        this.delegate = sink;
    }

    @Override
    public void write(Buffer source, long byteCount) {
        try {
            Intrinsics.checkNotNullParameter(source, "source");
            // byteCount below zero or larger than the buffer's size is rejected before anything is
            // written.
            Utils.checkOffsetAndCount(source.size(), 0L, byteCount);
            while (byteCount > 0) {
                Segment segment = source.head;
                Intrinsics.checkNotNull(segment);
                long toWrite = 0;
                // Whole segments are added until the total reaches 65536 or byteCount. With
                // 8192-byte segments and byteCount 100000, the first chunk is 65536, and the
                // second stops at the remaining 34464.
                while (true) {
                    if (toWrite >= 65536) {
                        break;
                    }
                    toWrite += (long) (segment.limit - segment.pos);
                    if (toWrite >= byteCount) {
                        toWrite = byteCount;
                        break;
                    }
                    segment = segment.next;
                    // The bounds check above ensures the buffer holds at least byteCount bytes, so
                    // the chain does not run out before the loop ends.
                    Intrinsics.checkNotNull(segment);
                }
                AsyncTimeout asyncTimeout = this.timeout;
                asyncTimeout.enter();
                try {
                    try {
                        this.delegate.write(source, toWrite);
                    } catch (IOException e) {
                        // exit() returns true when the deadline passed, so the IOException is
                        // reported as a timeout and keeps the original as its cause.
                        if (asyncTimeout.exit()) {
                            throw asyncTimeout.access$newTimeoutException(e);
                        }
                        throw e;
                    }
                } catch (Throwable th) {
                    // Any other failure also leaves the timeout window before it propagates.
                    asyncTimeout.exit();
                    throw th;
                }
                // A write that succeeded but ended after the deadline still fails as a timeout.
                if (asyncTimeout.exit()) {
                    throw asyncTimeout.access$newTimeoutException(null);
                }
                // The delegate removed that many bytes from source, so the next pass starts at the
                // new head segment.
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
            AsyncTimeout asyncTimeout = this.timeout;
            asyncTimeout.enter();
            try {
                try {
                    // Uses the same enter/exit guard as one write chunk, around a single close.
                    this.delegate.close();
                } catch (IOException e) {
                    if (asyncTimeout.exit()) {
                        throw asyncTimeout.access$newTimeoutException(e);
                    }
                    throw e;
                }
            } catch (Throwable th) {
                asyncTimeout.exit();
                throw th;
            }
            if (asyncTimeout.exit()) {
                throw asyncTimeout.access$newTimeoutException(null);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public void flush() {
        try {
            AsyncTimeout asyncTimeout = this.timeout;
            asyncTimeout.enter();
            try {
                try {
                    // Uses the same enter/exit guard as one write chunk, around a single flush.
                    this.delegate.flush();
                } catch (IOException e) {
                    if (asyncTimeout.exit()) {
                        throw asyncTimeout.access$newTimeoutException(e);
                    }
                    throw e;
                }
            } catch (Throwable th) {
                asyncTimeout.exit();
                throw th;
            }
            if (asyncTimeout.exit()) {
                throw asyncTimeout.access$newTimeoutException(null);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public Timeout timeout() {
        // Returns the AsyncTimeout itself, so a deadline set through timeout() applies to the
        // guard used in every call.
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
