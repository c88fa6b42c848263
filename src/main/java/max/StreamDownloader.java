/*
 * Copies a byte stream into a WavWriter, turning each byte into a sample through ByteToShortTable,
 * and reports progress, success or failure through the callback inherited from DownloadTaskBase.
 * The constructor buffers the stream, wraps it for progress counting and opens the writer. run
 * then copies in 4096-byte chunks until end of stream or until the progress callback asks to
 * cancel. notifyProgress reports the writer's bytes written against its riffSize.
 */
package max;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import kotlin.jvm.internal.Intrinsics;

public final class StreamDownloader extends DownloadTaskBase {
  public static final AppLog2 LOG = new AppLog2(StreamDownloader.class);
  public final ProgressInputStream inputStream;
  public WavWriter writer;

  public StreamDownloader(InputStream stream, ReadWriteFile file, long contentLength) throws IOException {
    stream = new BufferedInputStream(stream);
    inputStream = new ProgressInputStream(stream, contentLength);
    WavWriter newWriter;

    try {
      newWriter = new WavWriter(file, (int) inputStream.totalBytes);
    } catch (IOException e) {
      LOG.errorWithThrowable("Error while writing to output file", e);
      inputStream.close();
      throw e;
    }
    writer = newWriter;
  }

  @Override
  public void run() throws IOException {
    // Reports the starting point before any read; a cancel returned by this first call is ignored.
    notifyProgress();
    var success = false;
    // close the writer, then the input stream, then report the result, also on failure
    try {
      try {
        try {
          int totalBytesRead = 0;
          var byteBuffer = new byte[4096];
          var bufferOut = new int[4096];
          // a cancel from the callback stops the copy, and the download then reports failure
          boolean cancelled = false;

          while (true) {
            int bytesRead = inputStream.read(byteBuffer);
            if (bytesRead == -1) { // done
              break;
            }

            totalBytesRead += bytesRead;
            // The loop checks its bound only after converting, so this guard keeps a zero-byte
            // read from converting byteBuffer[0]. The & 0xFF maps signed bytes to indexes 0 to
            // 255, e.g. byte -1 becomes 255.
            if (bytesRead > 0) {
              for (int i = 0; ; i++) {
                bufferOut[i] = ByteToShortTable.table[byteBuffer[i] & 0xFF];
                if (i + 1 >= bytesRead) {
                  break;
                }
              }
            }

            WavWriter writer = this.writer;
            Intrinsics.checkNotNull(writer);
            writer.writeShorts(bufferOut, 0, bytesRead);

            cancelled = notifyProgress();
            if (cancelled) {
              break;
            }
            Thread.yield();
          }

          if (!cancelled) {
            LOG.info("Download finished, total bytes read: " + totalBytesRead);
            success = true;
          }
        } finally {
          WavWriter writer = this.writer;
          if (writer != null) {
            writer.sink.close();
          }
        }
      } finally {
        inputStream.close();
      }
    } finally {
      if (success) {
        notifySuccess();
      } else {
        LOG.warn("Notify download failed");
        notifyFailure();
      }
    }
  }

  /**
   * True means the callback asked to cancel; with no callback set, it returns false and the copy
   * continues.
   */
  public final boolean notifyProgress() {
    WavWriter writer = this.writer;
    Intrinsics.checkNotNull(writer);
    long bytesWritten = writer.bytesWritten;
    WavWriter sameWriter = this.writer;
    Intrinsics.checkNotNull(sameWriter);
    long totalBytes = sameWriter.riffSize;
    DownloadCallback callback = this.callback;
    return callback != null ? callback.onProgress(bytesWritten, totalBytes) : false;
  }
}
