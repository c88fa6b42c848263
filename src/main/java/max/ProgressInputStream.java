/*
 * Passes each read through to the wrapped stream and adds the bytes returned to bytesRead, which a
 * caller can compare with totalBytes to show progress.
 */
package max;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream of known length (totalBytes) that counts the bytes read from it.
 */
public final class ProgressInputStream extends FilterInputStream {
    public final long totalBytes;
    public long bytesRead;

    public ProgressInputStream(InputStream in, long totalBytes) {
        super(in);
        this.totalBytes = totalBytes;
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        // -1 marks the end of the stream and is not counted.
        if (b != -1) {
            bytesRead++;
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int n = super.read(buffer, offset, length);
        // Only positive counts are added, so 0 and the end-of-stream -1 leave bytesRead unchanged.
        if (n > 0) {
            bytesRead += n;
        }
        return n;
    }
}
