/*
 * Declares a buffered byte source built on Okio types that is also an NIO readable channel.
 * Callers check or demand buffered data with request, require and exhausted, then read bytes,
 * numbers, strings or byte strings, skip input, search for byte strings, or match against Options.
 * Several of the reads declare EOFException for input that ends too early.
 */
package max;

import okio.Buffer;
import okio.Options;
import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;
import okio.ByteString;
import okio.Sink;
import okio.Source;

public interface BufferedSource extends Source, ReadableByteChannel {
    Buffer buffer();

    boolean exhausted();

    long E(ByteString bytes);

    long h0(ByteString bytes);

    InputStream inputStream();

    byte readByte() throws EOFException;

    byte[] readByteArray(long byteCount) throws EOFException;

    ByteString readByteString(long byteCount) throws EOFException;

    long q0() throws EOFException;

    int readInt() throws EOFException;

    long readAll(Sink sink);

    String readString(Charset charset);

    String q(long limit) throws EOFException;

    String A() throws EOFException;

    int select(Options options);

    short readShort() throws EOFException;

    boolean request(long byteCount);

    boolean rangeEquals(long offset, ByteString bytes);

    void require(long byteCount) throws EOFException;

    void skip(long byteCount);
}
