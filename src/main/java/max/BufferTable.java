package max;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A flatbuffer table read in place: the table starts at position in buffer, and its vtable gives
 * each field's offset from there.
 */
public class BufferTable {
    public ByteBuffer buffer;
    public int position;

    /** The root table of a flatbuffer whose root offset sits at the buffer's current position. */
    public static BufferTable root(ByteBuffer buffer) {
        BufferTable table = new BufferTable();
        ByteBuffer bb = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        table.reset(bb.getInt(bb.position()) + bb.position(), bb);
        return table;
    }

    public void reset(int position, ByteBuffer buffer) {
        this.position = position;
        this.buffer = buffer;
    }

    /** Offset of the field in vtable slot (4, 6, 8, ...) from the table's start; 0 if absent. */
    public int fieldOffset(int slot) {
        int vtable = position - buffer.getInt(position);
        return slot < buffer.getShort(vtable) ? buffer.getShort(vtable + slot) : 0;
    }
}
