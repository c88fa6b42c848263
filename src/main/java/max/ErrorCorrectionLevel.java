/*
 * FOR_BITS is indexed by each level's bits, e.g. FOR_BITS[2] is H.
 */
package max;

public enum ErrorCorrectionLevel {
    L(1),
    M(0),
    Q(3),
    H(2);

    public static final ErrorCorrectionLevel[] FOR_BITS = {M, L, H, Q};

    ErrorCorrectionLevel(int bits) {}
}
