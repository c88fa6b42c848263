package max;

import com.google.zxing.qrcode.decoder.Version;

/**
 * The version information block of QR versions 7 to 40 (ISO 18004, 7.10): 6 version bits,
 * BCH(18,6) coded.
 */
public final class VersionInformation {
    private VersionInformation() {
    }

    static int encode(int version) {
        int value = version << 12;
        for (int bit = 17; bit >= 12; bit--) {
            if ((value & (1 << bit)) != 0) {
                value ^= 0x1F25 << (bit - 12);
            }
        }
        return (version << 12) | value;
    }

    /**
     * The version whose code is closest to the bits read, or null when none is within 3 bits.
     */
    public static Version decodeVersionInformation(int versionBits) {
        int bestDifference = Integer.MAX_VALUE;
        int bestVersion = 0;
        for (int version = 7; version <= 40; version++) {
            int target = encode(version);
            if (target == versionBits) {
                return Version.getVersionForNumber(version);
            }
            int difference = FormatInformation.numBitsDiffering(versionBits, target);
            if (difference < bestDifference) {
                bestDifference = difference;
                bestVersion = version;
            }
        }
        return bestDifference <= 3 ? Version.getVersionForNumber(bestVersion) : null;
    }
}
