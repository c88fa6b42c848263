package max;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.ZipException;

public final class ZipUtils {

    public static class EndOfCentralDirectory {
        public long centralDirectoryOffset;
        public long centralDirectorySize;
    }

    /**
     * Searches for the End Of Central Directory Record and returns an object containing the info.
     */
    public static EndOfCentralDirectory findEndOfCentralDirectory(RandomAccessFile file) throws IOException {
        // EOCD is at least 22 bytes.
        final long endPos = file.length() - 22;

        // Fail if the detected file size is less than the end of central directory record size.
        if (endPos < 0) {
            throw new ZipException(new StringBuilder().append("File too short to be a zip file: ").append(file.length()).toString());
        }

        // The record can be followed by a comment of up to 65535 bytes, so the search never
        // reaches further back than this.
        long stopPos = endPos - 65536; // Max Zip file comment size.

        // Make sure we don't go below the start of the file
        if (stopPos < 0) {
            stopPos = 0;
        }

        // The signature is byte-reversed because readInt reads big-endian while zip fields are
        // stored little-endian.
        int endOfCentralDirectorySignatureReversed = Integer.reverseBytes(101010256);

        // Loop backwards through the file looking for the magic End Of Central Directory signature (starting from the end of the file.)
        for (long position = endPos; position >= stopPos; position--) {
            file.seek(position);
            // Each step reads 4 bytes at position. Starting at endPos leaves room for the full
            // 22-byte record.
            int signature = file.readInt();
            if (signature == endOfCentralDirectorySignatureReversed) {
                // Skip past the following fields that we don't care about
                file.skipBytes(2); // this disk number
                file.skipBytes(2); // central directory disk number
                file.skipBytes(2); // number of central directory records on this disk
                file.skipBytes(2); // total number of central directory records

                EndOfCentralDirectory result = new EndOfCentralDirectory();
                // Bytes are reversed for little-endian order. The mask keeps values of 2^31 and
                // above positive, so 0xFFFFFFFF gives 4294967295.
                result.centralDirectorySize = Integer.reverseBytes(file.readInt()) & 0xffffffffL; // central directory size
                result.centralDirectoryOffset = Integer.reverseBytes(file.readInt()) & 0xffffffffL; // offset to central directory
                return result;
            }
        }

        // Reached the start of the file without finding the end of central directory signature; therefore (probably) not a zip.
        throw new ZipException("End Of Central Directory signature not found");
    }
}
