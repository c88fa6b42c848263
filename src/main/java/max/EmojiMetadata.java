/*
 * Reads one emoji's fields from the repository's binary metadata buffer. getTable finds this
 * emoji's entry by index and points a per-thread reusable item at it. Each getter then asks that
 * item for a field offset and reads the value relative to the entry's start, finding the entry
 * again on every call.
 */
package max;

import java.nio.ByteBuffer;

public class EmojiMetadata{
    public final androidx.emoji2.text.MetadataRepo metadataList;
    /**
     * Position of this emoji's entry in the list vector reached through field 6.
     */
    public final int index;
    public volatile int cachedIndex = 0;

    public static final ThreadLocal<EmojiMetadataItem> getId = new ThreadLocal<>();

    public EmojiMetadata(androidx.emoji2.text.MetadataRepo metadataList, int index){
        this.metadataList = metadataList;
        this.index = index;
    }

    public int getCodepoint(int position) {
        BufferTable table = getTable();
        // Zero means the codepoint vector is absent, so the result is 0. Otherwise the int at
        // vectorStart is a relative jump to the vector, whose first 4 bytes hold its length;
        // element n lies 4 * n bytes after that, so position 2 reads 8 bytes past the length.
        int y = table.fieldOffset(16);
        int codepoint;
        if (y != 0) {
            ByteBuffer buffer = table.buffer;
            int vectorStart = y + table.position;
            codepoint = buffer.getInt((position * 4) + buffer.getInt(vectorStart) + vectorStart + Integer.BYTES);
        } else {
            codepoint = 0;
        }
        return codepoint;
    }

    public int getCodepointCount() {
        BufferTable table = getTable();
        int y = table.fieldOffset(16);
        if (y != 0) {
            return table.buffer.getInt(table.buffer.getInt(table.position + y) + table.position + y);
        }
        return 0;
    }

    public short getFlags() {
        BufferTable table = getTable();
        int y = table.fieldOffset(14);
        if (y != 0) {
            return table.buffer.getShort(y + table.position);
        }
        return (short) 0;
    }

    public int getIdValue() {
        BufferTable table = getTable();
        int y = table.fieldOffset(4);
        if (y != 0) {
            return table.buffer.getInt(y + table.position);
        }
        return 0;
    }

    // Points this thread's reused item at this emoji's entry in the metadata list.
    public final EmojiMetadataItem getTable(){
        ThreadLocal<EmojiMetadataItem> id = getId;
        // The item is shared by all instances on this thread, so read a returned table before
        // calling getTable again on the same thread.
        EmojiMetadataItem id2 = id.get();
        if (id2 == null) {
            id2 = new EmojiMetadataItem();
            id.set(id2);
        }
        BufferTable table = BufferTable.root(this.metadataList.getMetadataList().getByteBuffer());
        int i = this.index;
        int y = table.fieldOffset(6);
        if (y != 0) {
            int vectorStart = y + table.position;
            // Each element is a 4-byte relative offset; adding it to the element's own position
            // gives the entry's absolute start.
            int entry = (i * 4) + table.buffer.getInt(vectorStart) + vectorStart + Integer.BYTES;
            id2.reset(table.buffer.getInt(entry) + entry, table.buffer);
        }
        return id2;
    }

    @Override
    public String toString(){
        StringBuilder outStringBuilder = new StringBuilder();
        outStringBuilder.append(super.toString());
        outStringBuilder.append(", id:");
        outStringBuilder.append(Integer.toHexString(getIdValue()));
        outStringBuilder.append(", codepoints:");
        for (int i = 0, len = getCodepointCount(); i < len; i++) {
            outStringBuilder.append(Integer.toHexString(getCodepoint(i)));
            outStringBuilder.append(" ");
        }
        return outStringBuilder.toString();
    }
}
