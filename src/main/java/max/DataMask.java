package max;

import com.google.zxing.common.BitMatrix;

/**
 * The eight QR data mask patterns (ISO 18004, 8.8.1), by their 3-bit reference; i is the row and
 * j the column.
 */
public enum DataMask {
    DATA_MASK_000 {
        boolean isMasked(int i, int j) {
            return ((i + j) & 0x01) == 0;
        }
    },
    DATA_MASK_001 {
        boolean isMasked(int i, int j) {
            return (i & 0x01) == 0;
        }
    },
    DATA_MASK_010 {
        boolean isMasked(int i, int j) {
            return j % 3 == 0;
        }
    },
    DATA_MASK_011 {
        boolean isMasked(int i, int j) {
            return (i + j) % 3 == 0;
        }
    },
    DATA_MASK_100 {
        boolean isMasked(int i, int j) {
            return (((i / 2) + (j / 3)) & 0x01) == 0;
        }
    },
    DATA_MASK_101 {
        boolean isMasked(int i, int j) {
            return (i * j) % 2 + (i * j) % 3 == 0;
        }
    },
    DATA_MASK_110 {
        boolean isMasked(int i, int j) {
            return (((i * j) % 2 + (i * j) % 3) & 0x01) == 0;
        }
    },
    DATA_MASK_111 {
        boolean isMasked(int i, int j) {
            return (((i + j) % 2 + (i * j) % 3) & 0x01) == 0;
        }
    };

    abstract boolean isMasked(int i, int j);

    /**
     * Flips every module of the top-left dimension x dimension square that the pattern covers, so
     * applying it twice restores the matrix.
     */
    public final void unmaskBitMatrix(BitMatrix bits, int dimension) {
        for (int i = 0; i < dimension; i++) {
            for (int j = 0; j < dimension; j++) {
                if (isMasked(i, j)) {
                    bits.flip(j, i);
                }
            }
        }
    }
}
