/*
 * Reads and writes values directly in an Android Parcel and adds keyed blocks. beginBlock writes a
 * placeholder length and the key, and endBlock later goes back to fill in the length. On reading,
 * seekTo walks block headers from readPosition, jumping by each stored length until it finds the
 * key or passes it. Nested streams share the parcel and the reflection caches and indent the
 * prefix by two spaces. Plain values pass straight through to the parcel and must be read in the
 * order they were written.
 */
package max;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

public class ParcelStream extends ParcelStreamBase {

    public final Parcel parcel;
    
    public final int startPosition;

    public final int endPosition;
    
    /** A map from block id to the position where that block is written. */
    public final SparseIntArray blockOffsets = new SparseIntArray();
    
    /** The id of the block currently being written (-1 if there is none). */
    public int blockStart = -1;
    
    /**
     * Position of the next block header for seekTo to read; it starts at startPosition.
     */
    public int readPosition = 0;
    
    /** The key for the current position */
    public int currentKey = -1;

    public final String prefix;

    /**
     * Create a stream over the supplied parcel.
     */
    public ParcelStream(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }
    
    public ParcelStream(Parcel parcel, int startPosition, int endPosition, String prefix, ArrayMap<String, Method> getterCache, ArrayMap<String, Method> setterCache, ArrayMap<String, Class> classCache) {
        super(getterCache, setterCache, classCache);
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.readPosition = startPosition;
        this.prefix = prefix;
    }

    @Override
    public void endBlock() {
        if (blockStart >= 0) {
            // The stored length counts from the header start, so it includes the 8 header bytes: a
            // block begun at 100 whose data ends at 140 stores 40, and seekTo then jumps from 100
            // to 140.
            int startPosition = blockOffsets.get(blockStart);
            int endPosition = parcel.dataPosition();
            parcel.setDataPosition(startPosition);
            parcel.writeInt(endPosition - startPosition);
            // Restoring the end position lets later writes append after the block.
            parcel.setDataPosition(endPosition);
        }
        
    }

    @Override
    public ParcelStreamBase createNestedStream() {
        // If no block has been read yet the nested stream ends where this one does; otherwise it
        // ends at readPosition, the end of the current block.
        int endPosition = this.readPosition == startPosition ? this.endPosition : this.readPosition;
        return new ParcelStream(parcel, parcel.dataPosition(), endPosition, StringAppendUtil.appendBoth(new StringBuilder(), prefix, "  "), getterCache, setterCache, classCache);
    }

    @Override
    public boolean readBoolean() {
        return (parcel.readInt() != 0);
    }

    @Override
    public byte[] readByteArray() {
        int length = parcel.readInt();
        // A length of -1 marks a null array, as writeByteArray writes it.
        if (length < 0) {
            return null;
        } else {
            byte[] data = new byte[length];
            parcel.readByteArray(data);
            return data;
        }
    }

    @Override
    public CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }

    @Override
    public boolean seekTo(int key) {
        while (readPosition < endPosition) {
            if (currentKey == key) {
                return true;
            } else if (String.valueOf(currentKey).compareTo(String.valueOf(key)) > 0) {
                return false;
            }
            // Each header is a length and then a key; readPosition advances by the length to the
            // next header, while the parcel is left just after the key, at the block's data.
            parcel.setDataPosition(readPosition);
            int length = parcel.readInt();
            currentKey = parcel.readInt();
            readPosition += length;
        }
        // At the end of the range this is true only if the last header read had the key.
        return (currentKey == key);
    }
    
    @Override
    public int readInt() {
        return parcel.readInt();
    }
    
    @Override
    public <T extends Parcelable> T readParcelable() {
        return parcel.readParcelable(ParcelStream.class.getClassLoader());
    }
    
    @Override
    public String readString() {
        return parcel.readString();
    }
    
    @Override
    public void beginBlock(int key) {
        // The previous block is closed first, so blocks in one stream follow one another and never
        // nest.
        endBlock();
        this.blockStart = key;
        this.blockOffsets.put(key, parcel.dataPosition());
        // Placeholder that endBlock overwrites with the block's length.
        parcel.writeInt(0);
        parcel.writeInt(key);
    }

    @Override
    public void writeBoolean(boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }
    
    @Override
    public void writeByteArray(byte[] value) {
        if (value != null) {
            parcel.writeInt(value.length);
            parcel.writeByteArray(value);
        } else {
            parcel.writeInt(-1);
        }
    }
    
    @Override
    public void writeCharSequence(CharSequence value) {
        TextUtils.writeToParcel(value, parcel, 0);
    }
    
    @Override
    public void writeInt(int value) {
        parcel.writeInt(value);
    }
    
    @Override
    public void writeParcelable(Parcelable value) {
        parcel.writeParcelable(value, 0);
    }
    
    @Override
    public void writeString(String value) {
        parcel.writeString(value);
    }
}
