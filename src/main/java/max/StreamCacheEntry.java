/*
 * MessageBody variant whose data source is a CachedStreamEntry built over the given stream, file
 * and long value; its cache metadata must be non-null.
 */
package max;

import java.io.File;
import java.io.InputStream;
import kotlin.jvm.internal.Intrinsics;

public final class StreamCacheEntry extends MessageBody {
    public StreamCacheEntry(long j, File file, boolean z, MessageIndex cacheMetadata) {
        super(j, file, z, cacheMetadata);
        Intrinsics.checkParameterIsNotNull(cacheMetadata, "cacheData");
    }

    @Override // max.MessageBody
    public DownloadTaskBase createSource(InputStream inputStream, ReadWriteFile readWriteFile, long j) {
        return new CachedStreamEntry(inputStream, readWriteFile, j);
    }
}
