/*
 * Turns strings whose chars each carry one byte back into a byte array, using one of two encodings
 * chosen by the first char of the first string. A leading char 0 marks plain 8-bit data: the
 * marker is dropped and each char's low byte is copied as it is. Otherwise every char holds 7 bits
 * offset by one, and those bits are repacked into 8-bit bytes. A leading char 65535 is dropped
 * first, while any other first char is treated as data. stripLeadingMarker removes a marker
 * without changing the caller's array.
 */
package max;

public class BitPackedStrings {

    public static byte[] unpackBytes(String[] strings) {
        // An empty array or an empty first string has no marker and goes straight to the 7-bit
        // path, where an empty array yields an empty result.
        if (strings.length > 0 && !strings[0].isEmpty()) {
            char c = strings[0].charAt(0);
            if (c == 0) {
                strings = stripLeadingMarker(strings);
                int length = 0;
                for (String s : strings) {
                    length += s.length();
                }
                byte[] result2 = new byte[length];
                int pos = 0;
                for (String s2 : strings) {
                    // An empty string gives length2 of -1 and is skipped; otherwise chars 0
                    // through length2 are copied, keeping only the low 8 bits of each char.
                    int length2 = s2.length() - 1;
                    if (length2 >= 0) {
                        int idx = 0;
                        while (true) {
                            int i = idx + 1;
                            result2[pos] = (byte) s2.charAt(idx);
                            pos++;
                            if (idx == length2) {
                                break;
                            }
                            idx = i;
                        }
                    }
                }
                return result2;
            }
            if (c == 65535) {
                strings = stripLeadingMarker(strings);
            }
        }
        int length3 = 0;
        for (String s3 : strings) {
            length3 += s3.length();
        }
        byte[] result3 = new byte[length3];
        int pos2 = 0;
        int length4 = strings.length;
        for (int length22 = 0; length22 < length4; length22++) {
            String str = strings[length22];
            int strLength = str.length();
            for (int j = 0; j < strLength; j++) {
                result3[pos2] = (byte) str.charAt(j);
                pos2++;
            }
        }
        int length5 = result3.length;
        for (int i2 = 0; i2 < length5; i2++) {
            // Subtracts one modulo 128, so a char of 1 becomes 0 and a char of 0 becomes 127.
            result3[i2] = (byte) (127 & (result3[i2] + 127));
        }
        // Each input byte carries 7 bits; repack them into whole 8-bit bytes.
        int length6 = (length5 * 7) / 8;
        byte[] toArray = new byte[length6];
        int i3 = 0;
        int mod = 0;
        // Each output byte takes the input bits from position mod upward plus the low mod+1 bits
        // of the next input, e.g. out[0] is in[0] with bit 0 of in[1] at bit 7. After mod 6 the
        // next input is used up and skipped, so 8 inputs make 7 outputs. Leftover bits are
        // dropped: 10 inputs give 70 / 8 = 8 outputs.
        for (int i4 = 0; i4 < length6; i4++) {
            int low = (result3[i3] & 255) >>> mod;
            i3++;
            toArray[i4] = (byte) (low + ((result3[i3] & ((1 << (mod + 1)) - 1)) << (7 - mod)));
            if (mod == 6) {
                i3++;
                mod = 0;
            } else {
                mod++;
            }
        }
        return toArray;
    }

    public static String[] stripLeadingMarker(String[] strings) {
        // Clones the array so the caller's array keeps its marker, and replaces only the first
        // element.
        String[] copyOf = (String[]) strings.clone();
        copyOf[0] = copyOf[0].substring(1);
        return copyOf;
    }

    static {
        String str = null;
        try {
            str = System.getProperty("kotlin.jvm.serialization.use8to7");
        } catch (SecurityException unused) {
        }
        "true".equals(str);
    }
}
