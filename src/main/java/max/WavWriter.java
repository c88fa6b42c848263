/*
 * Writes a WAV file to a ReadWriteFile. The constructor acquires the file, rewinds it and writes a
 * 44-byte header for frameCount 16-bit mono PCM samples at 8000 Hz. writeShorts then appends
 * little-endian samples until frameCount is reached. Header fields go through writeAscii and
 * writeLittleEndian, each of which restores the file's saved position, writes, and saves the
 * position again while holding the file lock. bytesWritten totals the bytes passed to the file.
 */
package max;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class WavWriter implements Closeable {
    public static final AppLog2 LOG;
    public byte[] buffer;
    public long bytesWritten;
    public final int frameCount;
    public int sampleCount;
    public final ReadWriteFile sink;
    public long riffSize;


    public WavWriter(final ReadWriteFile sink, final int frameCount) throws IOException {
        this.sink = sink;
        this.frameCount = frameCount;
        final AppLog2 log = WavWriter.LOG;
        PiiRedactor.instance.hash(sink.toString());
        Objects.requireNonNull(log);
        sink.acquire();
        synchronized (sink.raf) {
            sink.savedPosition = 0L;
        }
        // 16-bit mono samples: two bytes per frame
        final long n2 = frameCount * 2;
        // The RIFF size counts everything after its own 8-byte header: 36 header bytes plus the
        // data, e.g. 16036 for 8000 frames.
        final long riffSize = 36 + n2;
        // The field keeps the whole file length, e.g. 16044 for 8000 frames.
        this.riffSize = riffSize + 8;
        this.writeAscii("RIFF");
        this.writeLittleEndian(4, riffSize);
        this.writeAscii("WAVE");
        this.writeAscii("fmt ");
        // The fmt chunk: size 16, PCM format 1, one channel, 8000 samples per second, byte rate
        // 8000 × 2 = 16000, block align 2, 16 bits per sample.
        this.writeLittleEndian(4, 16L);
        this.writeLittleEndian(2, 1L);
        this.writeLittleEndian(2, 1L);
        this.writeLittleEndian(4, 8000L);
        this.writeLittleEndian(4, 16000L);
        this.writeLittleEndian(2, 2L);
        this.writeLittleEndian(2, 16L);
        this.writeAscii("data");
        // The data chunk size in bytes, the same n2 that went into the RIFF size.
        this.writeLittleEndian(4, n2);
    }

    static {
        LOG = new AppLog2(WavWriter.class);
    }

    public final void writeAscii(final String s) throws IOException {
        final Charset forName = Charset.forName("ASCII");
        Intrinsics.checkNotNullExpressionValue(forName, "Charset.forName(charsetName)");
        Charset charset = forName;
        // Chunk ids are plain ASCII, so each four-character id becomes exactly four bytes.
        final byte[] bytes = s.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
        this.bytesWritten += bytes.length;
        final ReadWriteFile sink = this.sink;
        synchronized (sink.raf) {
            // Each write starts at the position saved by the previous write and records where it
            // ended, all under the file's lock.
            sink.restorePosition();
            sink.raf.write(bytes);
            sink.savePosition();
        }
    }

    /**
     * Writes the low n bytes of n2, least significant first; e.g. n = 2 with n2 = 0x1234 writes
     * 0x34 and then 0x12.
     */
    public final void writeLittleEndian(final int n, long n2) throws IOException {
        if (n > 0) {
            int n3 = 0;
            do {
                ++n3;
                final int lowestByte = (int)(0xFFL & n2);
                final ReadWriteFile sink = this.sink;
                synchronized (sink.raf) {
                    sink.restorePosition();
                    sink.raf.write(lowestByte);
                    sink.savePosition();
                }
                n2 >>= 8;
            } while (n3 < n);
        }
        this.bytesWritten += n;
    }

    @Override
    public void close() throws IOException {
        // The header sizes are fixed at construction, so they match the data only if exactly
        // frameCount samples are written before closing.
        this.sink.close();
    }

    public final void writeShorts(final int[] array, final int n, final int n2) throws IOException {
        // The buffer is sized from the whole array rather than n2, and is reused across calls,
        // growing only when a larger array arrives.
        final int n3 = array.length * 2;
        final byte[] buffer = this.buffer;
        if (buffer == null || buffer.length < n3) {
            this.buffer = new byte[n3];
        }
        // Each sample from offset n keeps only its low 16 bits, low byte first; e.g. 0x1234
        // becomes the bytes 0x34 and 0x12.
        if (n2 > 0) {
            int n4 = 0;
            do {
                int idx = n4 + 1;
                this.buffer[n4 * 2] = (byte)array[n4 + n];
                this.buffer[n4 * 2 + 1] = (byte)(array[n4 + n] >> 8);
                if ( idx >= n2) {
                    break;
                }
                n4 = idx;
            } while (true);
        }
        // The check runs after adding, so the total across calls may equal frameCount but not
        // exceed it; a call that would exceed it writes nothing.
        this.sampleCount += n2;
        final boolean b = this.sampleCount <= this.frameCount;
        if (!b) {
            final String str = "Asked to write past end of file";
            throw new IllegalStateException(str.toString());
        }
        // The samples were packed from the start of the buffer
        this.sink.writeBytes(this.buffer, 0, n2 * 2);
        this.bytesWritten += n2 * 2;
    }

}
