package max;

/**
 * Single-bit edits of a flag byte, as HeaderEncoder builds the ZIP general-purpose flag.
 */
public final class FlagBits {

    public static byte setBit(byte b, int pos) {
        return (byte) (b | (1 << pos));
    }

    public static byte clearBit(byte b, int pos) {
        return (byte) (b & ~(1 << pos));
    }
}
