/*
 * An OutputSink whose encoder passes the data through untouched. The constructor drops the
 * password by handing null to the superclass, and createEncoder ignores all its arguments, so a
 * read of 512 bytes reports 512.
 */
package max;

import java.io.IOException;
import java.io.OutputStream;

public class StreamEncoderFactory extends OutputSink {

    // Leaves the data unchanged and reports all of it as processed.
    public static class NoOpEncoder implements ByteReader {
        @Override
        public int read(byte[] data, int offset, int length) {
            return length;
        }
    }

    public StreamEncoderFactory(EntryOutputStream outputStream, SyncConfig syncConfig, char[] password) throws IOException {
        super(outputStream, syncConfig, null);
    }

    @Override
    public ByteReader createEncoder(OutputStream outputStream, SyncConfig syncConfig, char[] password) {
        return new NoOpEncoder();
    }
}
