/*
 * Reads bytes into an array range, reporting failures as ZipException.
 */
package max;

import net.lingala.zip4j.exception.ZipException;

public interface ByteReader {
    int read(byte[] bArr, int i, int i2) throws ZipException;
}
