/*
 * Base for a body that reads its whole source as one string. readText takes the charset from the
 * content type, falling back to UTF-8 when none is given, and a byte-order mark at the start
 * overrides it. The source is closed whether reading succeeds or fails.
 */
package max;

import java.io.Closeable;
import java.nio.charset.Charset;
import okhttp3.MediaType;
import kotlin.io.CloseableKt;
import kotlin.text.Charsets;
import okio.BufferedSource;
import okhttp3.internal.Util;
import java.io.IOException;

public abstract class TextSource implements Closeable {
    public abstract MediaType contentType();

    public abstract long contentLength();

    public abstract BufferedSource source();

    public final String readText() throws IOException {
        BufferedSource source = this.source();
        String text;
        try {
            MediaType contentType = this.contentType();
            Charset charset;
            if (contentType == null || (charset = contentType.charset(Charsets.UTF_8)) == null) {
                charset = Charsets.UTF_8;
            }

            text = source.readString(Util.readBomAsCharset(source, charset));
        } catch (Throwable error) {
            try {
                throw error;
            } finally {
                CloseableKt.closeFinally(source, error);
            }
        }
        CloseableKt.closeFinally(source, null);
        return text;
    }

    @Override
    public void close() {
        Util.closeQuietly(this.source());
    }
}
