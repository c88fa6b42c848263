/*
 * Runs one OkHttp task for a stream the server pushed. The connection's push observer decides from
 * the stream id and header list whether to reject the stream; on rejection a RST_STREAM frame with
 * CANCEL is written and the stream is removed from the connection's stream map.
 */
package max;

import java.io.IOException;
import java.util.List;
import okhttp3.internal.http2.Http2Connection;
import okhttp3.internal.concurrent.Task;

public final class StreamCancelTask extends Task {
   public final Http2Connection connection;
   public final List headerList;
   public final int streamId;

   public StreamCancelTask(String label, boolean daemon, String name, boolean cancelable, Http2Connection connection, int streamId, List headerList) {
      super(name, cancelable);
      this.connection = connection;
      this.streamId = streamId;
      this.headerList = headerList;
   }

   @Override
   public long execute() {
      boolean cancel = this.connection.pushObserver.onRequest(this.streamId, this.headerList);

      if (cancel) {
         try {
            this.connection.writer.rstStream(this.streamId, ErrorCode.CANCEL);
            // The streams map is changed only while holding the connection's monitor.
            synchronized (this.connection) {
               this.connection.streams.remove(this.streamId);
            }
         } catch (IOException ignored) {
            // Failures while cancelling a pushed stream are ignored.
         }
      }

      // A return of -1 tells the task runner not to schedule this task again.
      return -1L;
   }
}
