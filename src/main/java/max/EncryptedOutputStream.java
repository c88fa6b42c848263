/*
 * Writes data through a password-based cipher encoder in 16-byte aligned pieces. The encoder's iv
 * and salt are written to the output before any data. write gathers bytes into a 16-byte buffer.
 * finish flushes what is left, finalizes the cipher and appends the first 10 bytes of its final
 * output.
 */
package max;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

public class EncryptedOutputStream extends OutputSink {
  public byte[] buffer = new byte[16];
  public int bufferCount = 0;

  public EncryptedOutputStream(ByteSink sink, SyncConfig syncConfig, char[] password) throws IOException {
    super(sink, syncConfig, password);
  }

  @Override
  public ByteReader createEncoder(
          OutputStream stream,
          SyncConfig config,
          char[] password
  ) throws IOException {
    Objects.requireNonNull(config);

    CipherEncoder encoder = new CipherEncoder(password, 3);
    output.write(encoder.iv);
    output.write(encoder.salt);

    return encoder;
  }

  @Override
  public void write(int v) throws IOException {
    write(new byte[] { (byte) v });
  }

  @Override
  public void write(byte[] v) throws IOException {
    write(v, 0, v.length);
  }

  @Override
  public void write(byte[] source, int offset, int count) throws IOException {
    // For example, with 5 bytes buffered and 30 arriving, 11 fill the buffer, which goes to
    // super.write. Of the other 19, the last 3 are kept in the buffer and the middle 16 are passed
    // on directly.
    if (count >= 16 - bufferCount) {
      System.arraycopy(source, offset, buffer, bufferCount, 16 - bufferCount);
      super.write(buffer, 0, buffer.length);

      int consumed = 16 - bufferCount;
      int startOffset = offset + consumed;
      count -= consumed;

      bufferCount = 0;
      if (count != 0) {
        int remainder = count % 16;
        if (remainder != 0){
          System.arraycopy(source, startOffset + count - remainder , buffer, 0, remainder);
          bufferCount = remainder;
          count -= remainder;
        }
      }

      // Only a multiple of 16 bytes reaches the encoder and output here; any leftover stays
      // buffered.
      encoder.read(source, startOffset, count);
      output.write(source, startOffset, count);
    } else {
      System.arraycopy(source, offset, buffer, bufferCount, count);
      bufferCount += count;
    }
  }

  @Override
  public void finish() throws IOException {
    // A partly filled buffer is flushed as a short piece only at finish.
    if (bufferCount != 0) {
      super.write(buffer, 0, bufferCount);
      bufferCount = 0;
    }
    // doFinal must run after every write, since it ends the cipher operation.
    byte[] data = ((CipherEncoder)encoder).state.cipher.doFinal();

    byte[] digest = new byte[10];
    System.arraycopy(data, 0, digest, 0, digest.length);

    output.write(digest);
    output.finished = true;
  }
}
