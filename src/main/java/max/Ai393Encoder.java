/*
 * Builds the text "(393", then the value read at 48, then ")", then a zero-padded three-digit
 * number read at 50, then the text read from 60. The builder goes to d(sb, 8) before any of this
 * is appended.
 */
package max;

public final class Ai393Encoder extends x {

    @Override
    public String c() throws cv0, sd2 {
        if (((nf)a).m < 48) {
            throw sd2.n;
        } else {
            StringBuilder sb = new StringBuilder();
            d(sb, 8);
            int lastDigit = ((tw0)b).n(48, 2);
            sb.append("(393");
            sb.append(lastDigit);
            sb.append(')');
            int eci = ((tw0)b).n(50, 10);
            // Pads to three digits. An eci of 7 gets "00" and becomes 007, 42 gets one "0" and
            // becomes 042, and 123 gets none.
            if (eci / 100 == 0) {
                sb.append('0');
            }

            if (eci / 10 == 0) {
                sb.append('0');
            }

            sb.append(eci);
            sb.append(((tw0)b).j(60, null).b);
            return sb.toString();
        }
    }

    public Ai393Encoder(nf infos) {
        super(infos);
    }
}
