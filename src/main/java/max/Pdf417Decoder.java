package max;

import com.google.zxing.FormatException;
import java.math.BigInteger;

public final class Pdf417Decoder {
    public static final char[] PUNCT_CHARS = ";<>@[\\]_`~!\r\t,:\n-.$/\"|*()?{}'".toCharArray();

    public static final char[] MIXED_CHARS = "0123456789&\r\t,:#-.$/+%*=^".toCharArray();

    // Powers of 900, used to turn base-900 codewords into a decimal number.
    public static final BigInteger[] EXP900 = new BigInteger[16];

    static {
        EXP900[0] = BigInteger.ONE;
        BigInteger bigInteger = BigInteger.valueOf(900L);
        EXP900[1] = bigInteger;
        int power = 2;
        while (true) {
            BigInteger[] powers = EXP900;
            if (power >= powers.length) {
                break;
            }
            powers[power] = powers[power - 1].multiply(bigInteger);
            power++;
        }
    }

    public static String decodeBase900toBase10(int[] codewords, int count) throws FormatException {
        BigInteger result = BigInteger.ZERO;
        for (int i = 0; i < count; i++) {
            result = result.add(EXP900[(count - i) - 1].multiply(BigInteger.valueOf(codewords[i])));
        }
        String digits = result.toString();
        if (digits.charAt(0) == '1') {
            return digits.substring(1);
        }
        throw FormatException.getFormatInstance();
    }

    public static int numericCompaction(int[] codewords, int codeIndex, StringBuilder sb) throws FormatException {
        int[] numericCodewords = new int[15];
        boolean end = false;
        int count = 0;
        while (codeIndex < codewords[0] && !end) {
            int next = codeIndex + 1;
            int code = codewords[codeIndex];
            if (next == codewords[0]) {
                end = true;
            }
            if (code < 900) {
                numericCodewords[count] = code;
                count++;
            } else if (code == 900 || code == 901 || code == 928) {
                next = codeIndex;
                end = true;
            } else {
                switch (code) {
                    case 922:
                    case 923:
                    case 924:
                        next = codeIndex;
                        end = true;
                        break;
                    default:
                        break;
                }
            }
            if ((count % 15 == 0 || code == 902 || end) && count > 0) {
                sb.append(decodeBase900toBase10(numericCodewords, count));
                count = 0;
            }
            codeIndex = next;
        }
        return codeIndex;
    }

    public static int textCompaction(int[] codewords, int codeIndex, StringBuilder sb) {
        int[] textData = new int[(codewords[0] - codeIndex) << 1];
        int[] byteData = new int[(codewords[0] - codeIndex) << 1];
        boolean end = false;
        int index = 0;
        while (codeIndex < codewords[0] && !end) {
            int next = codeIndex + 1;
            int code = codewords[codeIndex];
            if (code < 900) {
                textData[index] = code / 30;
                textData[index + 1] = code % 30;
                index += 2;
                codeIndex = next;
            } else if (code == 913) {
                textData[index] = 913;
                byteData[index] = codewords[next];
                index++;
                codeIndex = next + 1;
            } else if (code == 928) {
                end = true;
            } else {
                switch (code) {
                    case 900:
                        textData[index] = 900;
                        index++;
                        codeIndex = next;
                        break;
                    case 901:
                    case 902:
                    case 922:
                    case 923:
                    case 924:
                        // The code is left for the caller to handle.
                        end = true;
                        break;
                    default:
                        codeIndex = next;
                        break;
                }
            }
        }
        int subMode = 1;
        int priorToShiftMode = 1;
        for (int i = 0; i < index; i++) {
            int value = textData[i];
            char c;
            switch (EnumOrdinals.INSTANCE.ordinalOf(subMode)) {
                case 0:
                    // upper case letters
                    if (value < 26) {
                        c = (char) (value + 65);
                    } else if (value == 900) {
                        subMode = 1;
                        c = '\u0000';
                    } else if (value == 913) {
                        sb.append((char) byteData[i]);
                        c = '\u0000';
                    } else {
                        switch (value) {
                            case 26:
                                c = ' ';
                                break;
                            case 27:
                                subMode = 2;
                                c = '\u0000';
                                break;
                            case 28:
                                subMode = 3;
                                c = '\u0000';
                                break;
                            case 29:
                                priorToShiftMode = subMode;
                                subMode = 6;
                                c = '\u0000';
                                break;
                            default:
                                c = '\u0000';
                                break;
                        }
                    }
                    break;
                case 1:
                    // lower case letters
                    if (value < 26) {
                        c = (char) (value + 97);
                    } else if (value == 900) {
                        subMode = 1;
                        c = '\u0000';
                    } else if (value == 913) {
                        sb.append((char) byteData[i]);
                        c = '\u0000';
                    } else {
                        switch (value) {
                            case 26:
                                c = ' ';
                                break;
                            case 27:
                                priorToShiftMode = subMode;
                                subMode = 5;
                                c = '\u0000';
                                break;
                            case 28:
                                subMode = 3;
                                c = '\u0000';
                                break;
                            case 29:
                                priorToShiftMode = subMode;
                                subMode = 6;
                                c = '\u0000';
                                break;
                            default:
                                c = '\u0000';
                                break;
                        }
                    }
                    break;
                case 2:
                    // digits and mixed characters
                    if (value < 25) {
                        c = MIXED_CHARS[value];
                    } else if (value == 900) {
                        subMode = 1;
                        c = '\u0000';
                    } else if (value == 913) {
                        sb.append((char) byteData[i]);
                        c = '\u0000';
                    } else {
                        switch (value) {
                            case 25:
                                subMode = 4;
                                c = '\u0000';
                                break;
                            case 26:
                                c = ' ';
                                break;
                            case 27:
                                subMode = 2;
                                c = '\u0000';
                                break;
                            case 28:
                                subMode = 1;
                                c = '\u0000';
                                break;
                            case 29:
                                priorToShiftMode = subMode;
                                subMode = 6;
                                c = '\u0000';
                                break;
                            default:
                                c = '\u0000';
                                break;
                        }
                    }
                    break;
                case 3:
                    // punctuation
                    if (value < 29) {
                        c = PUNCT_CHARS[value];
                    } else {
                        if (value == 29 || value == 900) {
                            subMode = 1;
                        } else if (value == 913) {
                            sb.append((char) byteData[i]);
                        }
                        c = '\u0000';
                    }
                    break;
                case 4:
                    // single upper case letter, then back to the previous mode
                    if (value < 26) {
                        c = (char) (value + 65);
                        subMode = priorToShiftMode;
                    } else if (value == 26) {
                        subMode = priorToShiftMode;
                        c = ' ';
                    } else {
                        if (value != 900) {
                            subMode = priorToShiftMode;
                        } else {
                            subMode = 1;
                        }
                        c = '\u0000';
                    }
                    break;
                case 5:
                    // single punctuation character, then back to the previous mode
                    if (value < 29) {
                        c = PUNCT_CHARS[value];
                        subMode = priorToShiftMode;
                    } else {
                        if (value != 29 && value != 900) {
                            if (value == 913) {
                                sb.append((char) byteData[i]);
                            }
                            subMode = priorToShiftMode;
                        } else {
                            subMode = 1;
                        }
                        c = '\u0000';
                    }
                    break;
                default:
                    c = '\u0000';
                    break;
            }
            if (c != 0) {
                sb.append(c);
            }
        }
        return codeIndex;
    }
}
