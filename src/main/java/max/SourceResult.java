/*
 * Value holder pairing a buffered source with an optional MIME type and a Coil DataSource, with
 * equality, hash code and string form over all three.
 */
package max;

import kotlin.jvm.internal.Intrinsics;
import coil.decode.DataSource;

public final class SourceResult extends AbstractBaseHolder {
    public final BufferedSource source;
    public final String mimeType;
    public final DataSource dataSource;

    public SourceResult(BufferedSource source, String mimeType, DataSource dataSource) {
        super();
        this.source = source;
        this.mimeType = mimeType;
        this.dataSource = dataSource;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SourceResult)) return false;
        SourceResult sourceResult = (SourceResult) other;
        // dataSource is compared by reference, which is enough because Coil's DataSource is an
        // enum.
        return Intrinsics.areEqual(source, sourceResult.source) && Intrinsics.areEqual(mimeType, sourceResult.mimeType) && dataSource == sourceResult.dataSource;
    }

    public int hashCode() {
        int result = source.hashCode();
        // A null mimeType hashes as 0. source and dataSource are dereferenced directly, so both
        // must be non-null here.
        result = (result * 31) + (mimeType == null ? 0 : mimeType.hashCode());
        result = (result * 31) + dataSource.hashCode();
        return result;
    }

    public String toString() {
        return "SourceResult(" + "source=" + source + ", mimeType=" + mimeType + ", dataSource=" + dataSource + ")";
    }
}
