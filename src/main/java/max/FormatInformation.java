package max;

/**
 * The format information of a QR code (ISO 18004, 7.9): 5 data bits, the top 2 the error
 * correction level and the low 3 the data mask, BCH(15,5) coded and XORed with 0x5412. QrCodeParser
 * reads its two copies from the bit matrix.
 */
public final class FormatInformation {
    private static final int FORMAT_INFO_MASK_QR = 0x5412;
    private static final int[] MASKED_CODEWORDS = new int[32];

    static {
        for (int data = 0; data < 32; data++) {
            int value = data << 10;
            for (int bit = 14; bit >= 10; bit--) {
                if ((value & (1 << bit)) != 0) {
                    value ^= 0x537 << (bit - 10);
                }
            }
            MASKED_CODEWORDS[data] = ((data << 10) | value) ^ FORMAT_INFO_MASK_QR;
        }
    }

    public final int dataMask;

    private FormatInformation(int formatInfo) {
        this.dataMask = formatInfo & 0x07;
    }

    static int numBitsDiffering(int a, int b) {
        return Integer.bitCount(a ^ b);
    }

    /**
     * Decodes the closest codeword to either reading; null when none is within 3 bits.
     */
    public static FormatInformation doDecodeFormatInformation(int maskedFormatInfo1, int maskedFormatInfo2) {
        int bestDifference = Integer.MAX_VALUE;
        int bestFormatInfo = 0;
        for (int data = 0; data < 32; data++) {
            int target = MASKED_CODEWORDS[data];
            if (target == maskedFormatInfo1 || target == maskedFormatInfo2) {
                return new FormatInformation(data);
            }
            int difference = Math.min(numBitsDiffering(maskedFormatInfo1, target), numBitsDiffering(maskedFormatInfo2, target));
            if (difference < bestDifference) {
                bestDifference = difference;
                bestFormatInfo = data;
            }
        }
        return bestDifference <= 3 ? new FormatInformation(bestFormatInfo) : null;
    }
}
