/*
 * TextSource that returns the body source, media type and length fixed at construction, without
 * reading or checking them.
 */
package max;

import okhttp3.MediaType;
import okio.BufferedSource;

public final class ValueSnapshot extends TextSource {

    public final BufferedSource source;
    public final MediaType mediaType;
    public final long length;

    public ValueSnapshot(BufferedSource bufferedSource, MediaType mediaType, long length) {
        this.source = bufferedSource;
        this.mediaType = mediaType;
        this.length = length;
    }

    @Override
    public long contentLength() {
        return this.length;
    }

    @Override
    public MediaType contentType() {
        return this.mediaType;
    }

    @Override
    public BufferedSource source() {
        // Every call returns the same source, so bytes consumed by one reader are no longer there
        // for the next.
        return this.source;
    }
}
