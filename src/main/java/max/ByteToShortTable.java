package max;

/**
 * G.711 mu-law decoding: table[b] is the 16-bit linear sample of the 8-bit mu-law code b.
 */
public final class ByteToShortTable {
    public static final int[] table = new int[256];

    static {
        for (int i = 0; i < 256; i++) {
            int code = ~i & 0xFF;
            int exponent = (code >> 4) & 0x07;
            int mantissa = code & 0x0F;
            int magnitude = (((mantissa << 3) + 0x84) << exponent) - 0x84;
            table[i] = (code & 0x80) != 0 ? -magnitude : magnitude;
        }
    }
}
