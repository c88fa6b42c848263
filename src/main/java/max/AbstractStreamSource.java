/*
 * Message body base whose downloads read from an input stream: createSource wraps the stream, the
 * destination file and the expected length in a new StreamDownloader, while the id, storage
 * settings and headers go to MessageBody.
 */
package max;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * A message body whose source is created from an InputStream.
 */
public abstract class AbstractStreamSource extends MessageBody {

    public final int bufferSize;

    public AbstractStreamSource(long id, File fileStorage, boolean useFileStorage, MessageIndex headers,
                                int bufferSize) {
        super(id, fileStorage, useFileStorage, headers);
        this.bufferSize = bufferSize;
    }

    @Override
    public DownloadTaskBase createSource(InputStream in, ReadWriteFile destination, long contentLength)
            throws IOException {
        // Each call makes a new downloader, and contentLength is passed through unchanged.
        return new StreamDownloader(in, destination, contentLength);
    }
}
