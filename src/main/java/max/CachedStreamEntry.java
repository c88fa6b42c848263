/*
 * A download step that copies the input stream into the file in 4096-byte chunks and reports the
 * running total to the inherited callback, which may cancel. It then closes both ends and reports
 * the outcome to the base class.
 */
package max;

import java.io.IOException;
import java.io.InputStream;

/**
 * Copies a body (a fax's PDF) byte for byte from the download stream into its file.
 */
public final class CachedStreamEntry extends DownloadTaskBase {
    public final InputStream input;
    public final ReadWriteFile file;
    public final long contentLength;

    public CachedStreamEntry(InputStream input, ReadWriteFile file, long contentLength) {
        this.input = input;
        this.file = file;
        this.contentLength = contentLength;
    }

    @Override
    public void run() throws IOException {
        boolean success = false;
        try {
            try {
                byte[] buffer = new byte[4096];
                long total = 0;
                boolean cancelled = false;
                int n;
                while ((n = input.read(buffer)) != -1) {
                    file.writeBytes(buffer, 0, n);
                    total += n;
                    // onProgress returning true stops the copy; with no callback the copy runs to
                    // the end of the stream.
                    cancelled = callback != null && callback.onProgress(total, contentLength);
                    if (cancelled) {
                        break;
                    }
                }
                // Stays false if a read or write throws, so an exception also ends in
                // notifyFailure.
                success = !cancelled;
            } finally {
                // Both are closed before the outcome is reported.
                file.close();
                input.close();
            }
        } finally {
            // This runs even while an exception propagates, so failure is reported before the
            // exception leaves run.
            if (success) {
                notifySuccess();
            } else {
                notifyFailure();
            }
        }
    }
}
