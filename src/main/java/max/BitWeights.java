/*
 * Precomputes a table with one row for each symbol in the ZXing PDF417 symbol table and eight
 * columns. Each column holds the width of one bar or space run as a fraction of the 17 modules in
 * a PDF417 codeword.
 */
package max;

import com.google.zxing.pdf417.PDF417Common;
import java.lang.reflect.Array;

public final class BitWeights {
    public static final float[][] ratios;

    static {
        int length = PDF417Common.SYMBOL_TABLE.length;
        int[] dimensions = new int[2];
        dimensions[1] = 8;
        dimensions[0] = length;
        ratios = (float[][]) Array.newInstance(Float.TYPE, dimensions);
        int row = 0;
        while (true) {
            int[] symbols = PDF417Common.SYMBOL_TABLE;
            if (row < symbols.length) {
                int bits = symbols[row];
                int currentBit = bits & 1;
                // Measure the eight runs of equal bits from the low end, storing them from the last column backwards.
                for (int run = 0; run < 8; run++) {
                    float runLength = 0.0f;
                    int bit;
                    while (true) {
                        bit = bits & 1;
                        if (bit != currentBit) {
                            break;
                        }
                        runLength += 1.0f;
                        bits >>= 1;
                    }
                    // Example: if the lowest bits read 0,0,1,…, the first run has length 2 and is
                    // stored as 2/17 in column 7. currentBit then becomes 1, the bit that ended
                    // the run.
                    ratios[row][(8 - run) - 1] = runLength / 17.0f;
                    currentBit = bit;
                }
                row++;
            } else {
                break;
            }
        }
    }
}
