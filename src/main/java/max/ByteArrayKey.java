package max;

import java.util.Arrays;

public final class ByteArrayKey extends ByteKey {
	public final byte[] bytes;

	/**
	 * The full array is stored as given, not copied; shorter inputs are zero-padded to 25 for the
	 * base key.
	 */
	public ByteArrayKey(final byte[] bytes) {
		// The base key is built from the first 25 bytes only.
		super(Arrays.copyOfRange(bytes, 0, 25));

		this.bytes = bytes;
	}

	@Override
	public
	final byte[] getBytes() {
		return bytes;
	}
}
