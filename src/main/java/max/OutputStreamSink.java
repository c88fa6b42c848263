/*
 * Adapts an OutputStream to okio's Sink. write drains byteCount bytes from the front of the source
 * Buffer one segment at a time and checks the timeout before each chunk. flush and close go
 * straight to the stream. Every exception is rethrown unchanged.
 */
package max;

import okio.Buffer;
import java.io.OutputStream;
import okio.Segment;
import okio.SegmentPool;
import okio.Sink;
import okio.Timeout;
import kotlin.jvm.internal.Intrinsics;

// Sink implementation that writes data to an output stream
public final class OutputStreamSink implements Sink {
  public final OutputStream out;
  public final Timeout timeout;

  public OutputStreamSink(OutputStream out, Timeout timeout) {
    this.out = out;
    this.timeout = timeout;
  }

  @Override public void write(Buffer source, long byteCount) {
    try {
      Intrinsics.checkNotNullParameter(source, "source");
      Utils.checkOffsetAndCount(source.size(), 0L, byteCount);
      while (byteCount > 0) {
        timeout.throwIfReached();
        Segment head = source.head;
        Intrinsics.checkNotNull(head);
        // Copies at most the head segment's readable bytes. Example: with 10000 requested and 8092
        // readable, 8092 go out now and the loop writes the remaining 1908 from the next segment.
        int toCopy = (int) Math.min(byteCount, head.limit - head.pos);
        out.write(head.data, head.pos, toCopy);
        head.pos += toCopy;
        byteCount -= toCopy;
        // Keeps the buffer's size equal to its unread bytes as pos advances.
        source.setSize$okio(source.size() - toCopy);
        // A fully read head segment is unlinked and returned to the pool, so the next pass starts
        // on the following segment.
        if (head.pos == head.limit) {
          source.head = head.pop();
          SegmentPool.recycle(head);
        }
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override public void flush() {
    try {
      out.flush();
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override public void close() {
    try {
      out.close();
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override public Timeout timeout() {
    return timeout;
  }

  @Override public String toString() {
    return "sink(" + out + ")";
  }

  // Rethrows any throwable, checked ones included, without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
