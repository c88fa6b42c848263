/*
 * Closeable sink for numbered fields holding tags, 64-bit integers, strings or byte arrays.
 */
package max;

import java.io.Closeable;

public interface FieldWriter extends Closeable {
    void writeTag(int fieldNumber);
    
    void writeInt64(int fieldNumber, long value);

    void writeString(int attachmentCacheKeysFieldNumber, String item);

    void writeBytes(int fieldNumber, byte[] value);
}
