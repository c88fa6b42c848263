/*
 * Incoming bytes are gathered in byteBuffer until the sequence length announced by the lead byte
 * is complete. The code point is then appended to charBuffer as one char or, above the 16-bit
 * range, as a surrogate pair. Every write method decodes all of its bytes and then hands the
 * pending chars to the writer, while an incomplete sequence stays in byteBuffer, so a character
 * split across two writes is finished by the next one. flush and close keep OutputStream's default
 * behavior, which does nothing, so flushing or closing the writer is left to its owner.
 */
package max;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.io.Writer;

/**
 * Decodes the UTF-8 bytes written to it and forwards the resulting chars to a {@link Writer}.
 */
public class Utf8OutputStream extends OutputStream {
    /**
     * Number of decoded chars waiting in charBuffer; flushChars writes exactly that many and
     * resets it to 0.
     */
    public int charCount;
    public final Writer writer;
    /**
     * Bytes of the sequence being assembled; byteCount says how many are stored, and
     * sequenceLength how many the lead byte announced.
     */
    public final byte[] byteBuffer = new byte[6];
    public byte byteCount = 0;
    /**
     * Starts at 1024 chars and only grows, through ensureCapacity; it is never shrunk.
     */
    public char[] charBuffer = new char[1024];
    public byte sequenceLength = 0;

    public Utf8OutputStream(Writer writer2) {
        this.writer = writer2;
    }

    public final void flushChars() throws IOException {
        this.writer.write(this.charBuffer, 0, this.charCount);
        this.charCount = 0;
    }

    public final void appendChar(char c) {
        char[] cArr = this.charBuffer;
        int i = this.charCount;
        this.charCount = i + 1;
        cArr[i] = c;
    }

    /**
     * Grows the buffer to exactly charCount + i when needed, copying only the pending chars.
     * Example: with 1024 slots, 10 pending and i of 2000, the new array has 2010 slots.
     */
    public final void ensureCapacity(int i) {
        int i2 = i + this.charCount;
        char[] cArr = this.charBuffer;
        if (i2 > cArr.length) {
            char[] cArr2 = new char[i2];
            System.arraycopy(cArr, 0, cArr2, 0, this.charCount);
            this.charBuffer = cArr2;
        }
    }

    // Collects one byte of a UTF-8 sequence; once the sequence is complete, the decoded char(s) are appended.
    public final void appendByte(byte b) throws IOException {
        byte[] bArr = this.byteBuffer;
        byte b2 = this.byteCount;
        bArr[b2] = b;
        if (b2 == 0) {
            // The lead byte sets the length: below 128 one byte, below 224 two, below 240 three,
            // below 248 four; from 248 up the write fails with IOException. Example: 0xE2 is 226,
            // so the sequence is three bytes long.
            int i = bArr[0] & 255;
            if (i < 128) {
                this.sequenceLength = 1;
            } else if (i < 224) {
                this.sequenceLength = 2;
            } else if (i < 240) {
                this.sequenceLength = 3;
            } else if (i < 248) {
                this.sequenceLength = 4;
            } else {
                throw new IOException("Invalid first UTF-8 byte: " + i);
            }
        }
        // byteCount counts the bytes gathered so far; decoding waits until it reaches
        // sequenceLength.
        byte b3 = (byte) (this.byteCount + 1);
        this.byteCount = b3;
        byte b4 = this.sequenceLength;
        if (b3 == b4) {
            int i2 = 0;
            if (b4 == 1) {
                i2 = 127 & bArr[0];
            } else {
                // Keeps the lead byte's payload bits and shifts them above the continuation bytes:
                // 3 bits for a four-byte sequence, 4 for three bytes, 5 for two bytes.
                if (b4 != 2) {
                    if (b4 != 3) {
                        if (b4 == 4) {
                            i2 = (bArr[0] & 7) << 18;
                        } else {
                            throw new IllegalStateException();
                        }
                    } else {
                        i2 = (bArr[0] & 15) << 12;
                    }
                } else {
                    i2 = (bArr[0] & 31) << 6;
                }
                for (int i4 = 1; i4 < this.sequenceLength; i4++) {
                    byte[] bArr2 = this.byteBuffer;
                    // Each continuation byte adds its low 6 bits, the earliest ones highest.
                    // Example: E2 82 AC gives 0x2000 from the lead, 0x80 from 82 and 0x2C from AC,
                    // so the code point is 0x20AC.
                    i2 |= (bArr2[i4] & 63) << ((sequenceLength - 1 - i4) * 6);
                }
            }
            // A four-byte sequence can yield two chars, so two slots are reserved for every
            // completed sequence.
            ensureCapacity(2);
            // Code points above the 16-bit range become a UTF-16 surrogate pair. Example: 0x1F600
            // minus 0x10000 is 0xF600; its top 10 bits give 0xD83D and its low 10 bits give
            // 0xDE00.
            if (i2 < 65536) {
                appendChar((char) i2);
            } else {
                appendChar((char) (((i2 - 65536) >> 10) + 55296));
                appendChar((char) ((i2 % 1024) + 56320));
            }
            // Resets for the next lead byte once a sequence has been emitted.
            this.byteCount = 0;
        }
    }

    /**
     * Decodes every remaining byte with absolute reads, through the backing array when there is
     * one. It then moves position to limit so the caller sees the buffer fully consumed, and
     * finally writes the chars out.
     */
    public void writeBuffer(ByteBuffer byteBuffer2) throws IOException {
        ensureCapacity(byteBuffer2.remaining());
        int remaining = byteBuffer2.remaining();
        if (byteBuffer2.hasArray()) {
            byte[] array = byteBuffer2.array();
            int arrayOffset = byteBuffer2.arrayOffset() + byteBuffer2.position();
            for (int i = 0; i < remaining; i++) {
                appendByte(array[arrayOffset + i]);
            }
        } else {
            int position = byteBuffer2.position();
            for (int i2 = 0; i2 < remaining; i2++) {
                appendByte(byteBuffer2.get(position + i2));
            }
        }
        ((Buffer) byteBuffer2).position(byteBuffer2.limit());
        flushChars();
    }

    @Override // java.io.OutputStream
    public void write(int i) throws IOException {
        // Only the low 8 bits of the int count, as OutputStream requires; any completed chars are
        // written out at once.
        appendByte((byte) (i & 255));
        flushChars();
    }

    @Override // java.io.OutputStream
    public void write(byte[] bArr, int i, int i2) throws IOException {
        // n bytes decode to at most n chars, since only four-byte sequences give two chars.
        // Reserving i2 slots up front therefore covers this call, apart from bytes left over from
        // a previous write, which the per-sequence reservation handles.
        ensureCapacity(i2);
        for (int i3 = 0; i3 < i2; i3++) {
            appendByte(bArr[i + i3]);
        }
        flushChars();
    }
}
