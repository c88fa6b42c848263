/*
 * Compresses bytes written to it with a raw Deflater, with no zlib header because nowrap is true.
 * The compressed output goes to the wrapped sink through a fixed-size buffer. Every write path
 * ends in the three-argument write, which feeds input and drains output until the deflater needs
 * more. finish flushes the remaining output, releases the deflater and finishes the sink, so it
 * must be the last call.
 */
package max;

import java.io.IOException;
import java.util.zip.Deflater;

public class DeflaterStream extends FilterOutput {
    public byte[] buffer;
    public Deflater deflater;

    @Override
    public void write(byte[] buf) throws IOException {
        write(buf, 0, buf.length);
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[]{(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] buf, int off, int len) throws IOException {
        this.deflater.setInput(buf, off, len);
        while (!this.deflater.needsInput()) {
            deflateChunk();
        }
    }

    public final void deflateChunk() throws IOException {
        // A zero result means no output is ready yet, and nothing is written then.
        int deflated = this.deflater.deflate(this.buffer, 0, this.buffer.length);
        if (deflated > 0) {
            this.out.write(this.buffer, 0, deflated);
        }
    }

    @Override
    public void finish() throws IOException {
        if (!this.deflater.finished()) {
            this.deflater.finish();
            while (!this.deflater.finished()) {
                deflateChunk();
            }
        }
        this.deflater.end();
        this.out.finish();
    }

    public DeflaterStream(OutputSink outputSink, int level, int internalBufferSize) {
        super(outputSink);
        this.deflater = new Deflater(EnumMappings.identityOrdinal(level), true);
        this.buffer = new byte[internalBufferSize];
    }
}
