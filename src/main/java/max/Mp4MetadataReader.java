package max;

import androidx.emoji2.text.flatbuffer.MetadataList;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Mp4MetadataReader {
    public static MetadataList readMetadata(ByteBuffer buffer) throws IOException {
        // Works on a duplicate so that the caller's buffer position and byte order are left
        // unchanged.
        ByteBuffer data = buffer.duplicate();
        data.order(ByteOrder.BIG_ENDIAN);

        // skip the 4-byte version field
        ((Buffer) data).position(data.position() + 4);

        // Masked so the 16-bit count is read as unsigned.
        int tableCount = data.getShort() & 0xffff;

        // the table count is capped at 100
        if (tableCount > 100) {
            throw new IOException("Cannot read metadata.");
        }

        // skip the remaining 6 header bytes
        ((Buffer) data).position(data.position() + 6);

        int entryIndex = 0;
        int tableIndex = 0;
        long tableOffset;

        // each table record is 16 bytes: tag, 4 skipped bytes, offset, 4 skipped bytes
        while (true) {
            if (tableIndex >= tableCount) {
                // -1 means no 'meta' table. It cannot clash with a real offset, because offsets
                // are read as unsigned.
                tableOffset = -1L;
                break;
            }

            int tag = data.getInt();
            ((Buffer) data).position(data.position() + 4);
            // Offsets are absolute buffer indexes, so the font data must start at index 0.
            tableOffset = data.getInt() & 0xffffffffL;
            ((Buffer) data).position(data.position() + 4);

            // tag 'meta'
            if (1835365473 == tag) {
                break;
            }
            tableIndex++;
        }

        if (tableOffset != -1L) {
            // seek to the table that was found
            int seek = (int) (tableOffset - data.position());
            ((Buffer) data).position(data.position() + seek);

            // skip 12 bytes before the entry count
            ((Buffer) data).position(data.position() + 12);

            // Read as unsigned 32-bit.
            long entryCount = data.getInt() & 0xffffffffL;

            // each entry is 12 bytes: tag, offset, length
            while (entryIndex < entryCount) {
                int tag = data.getInt();
                long dataOffset = data.getInt() & 0xffffffffL;
                // The entry length is read and discarded.
                data.getInt();

                // tags 'Emji' and 'emji'
                if (1164798569 != tag && 1701669481 != tag) {
                    entryIndex++;
                    continue;
                }

                ((Buffer) data).position((int) (dataOffset + tableOffset));

                MetadataList metadata = new MetadataList();

                // The metadata block is little-endian, unlike the big-endian table headers.
                data.order(ByteOrder.LITTLE_ENDIAN);

                // the root offset is relative to the current position
                int rootOffset = data.getInt(data.position());
                // The absolute getInt does not move the position. Example: at position 200 with
                // rootOffset 12, init gets 212.
                metadata.__init(data.position() + rootOffset, data);

                return metadata;
            }
        }

        throw new IOException("Cannot read metadata.");
    }

}
