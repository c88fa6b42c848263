/*
 * Represents one DNS label and turns raw strings into label subclasses. fromString tests the text
 * against StandardLabel, ReservedLabel and SpecialLabel and builds the matching type. The base
 * constructor stores the text and, while validateLength is on, rejects labels longer than 63 ASCII
 * bytes. Equality and hashing use the exact text, while compareTo compares lowercase forms
 * obtained through lowercase(), which builds a second label on first use and caches it.
 */
package max;

import java.net.IDN;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import org.minidns.dnslabel.UnderscoreLabel;

/**
 * A single DNS label.
 * Natural ordering is case-insensitive; {@link #equals(Object)} is case-sensitive.
 */
abstract public class DnsLabel implements CharSequence, Comparable {

    /**
     * Carries the rejected text so callers can report which label was too long.
     */
    static public class LabelTooLongException extends IllegalArgumentException {
        public final String label;
        public LabelTooLongException(String label){
            this.label = label;
        }
    }

    /**
     * Static fields initialize in textual order, so validateLength is still false while this label
     * is built, and its length check is skipped.
     */
    public static final DnsLabel WILDCARD = DnsLabel.fromString("*");

    public final String label;
    public transient byte[] asciiBytes;
    public transient DnsLabel lowercaseCache;

    // When false, the constructor skips the length check.
    public static boolean validateLength = true;

    // Standard: Labels must be 63 characters or less.
    public static final int MAX_UTF8_LABEL_LEN = 63;
    /**
     * A 64-character label such as "a" repeated 64 times gives 64 bytes, which is more than 63, so
     * construction throws LabelTooLongException.
     */
    public DnsLabel(String label) {
        this.label = label;

        // The flag is read at construction time, and when it is off asciiBytes stays null.
        if(!validateLength){
            return;
        }

        if (asciiBytes == null) {
            asciiBytes = label.getBytes(StandardCharsets.US_ASCII);
        }
        if(asciiBytes.length > MAX_UTF8_LABEL_LEN){
            throw new LabelTooLongException(label);
        }
    }

    public static DnsLabel fromString(String unvalidatedLabel){

        // Null is tested first, so isEmpty is never called on null.
        if(unvalidatedLabel == null || unvalidatedLabel.isEmpty()){
            throw new IllegalArgumentException("Label is null or empty");
        }

        if(StandardLabel.isStandard(unvalidatedLabel)){
            if(StandardLabel.isStandard(unvalidatedLabel) && ReservedLabel.isReserved(unvalidatedLabel)){
                // The prefix test ignores case, so "XN--" and "xn--" both take the punycode
                // branch.
                if(unvalidatedLabel.substring(0, 2).toLowerCase(Locale.US).equals("xn")){
                    // "xn" prefix: a label that decodes to itself is not real punycode
                    return unvalidatedLabel.equals(IDN.toUnicode(unvalidatedLabel)) ? new FakePunycodeLabel(unvalidatedLabel) : new PunycodeLabel(unvalidatedLabel);
                } else {
                    return new ReservedLabel(unvalidatedLabel);
                }
            } else {
                return new NamedItem(unvalidatedLabel);
            }
        } else {
            // For non-standard labels, a leading underscore wins over the SpecialLabel test.
            boolean isServiceLabel = unvalidatedLabel.charAt(0) == '_';

            if(isServiceLabel){
                return new UnderscoreLabel(unvalidatedLabel);
            } else if(SpecialLabel.isSpecial(unvalidatedLabel)) {
                return new SpecialLabel(unvalidatedLabel);
            } else {
                return new OtherLabel(unvalidatedLabel);
            }
        }
    }

    /**
     * Labels are converted in order, and the first invalid entry throws, so no partial array is
     * returned.
     */
    static public DnsLabel[] fromStrings(String[] labels){
        DnsLabel[] decodedLabels = new DnsLabel[labels.length];
        for(int j=0; j<labels.length; ++j){
            decodedLabels[j] = fromString(labels[j]);
        }
        return decodedLabels;
    }

    public final DnsLabel lowercase() {
        // Locale.US keeps case folding independent of the device locale, so "I" always becomes
        // "i".
        if (lowercaseCache == null) lowercaseCache = fromString(label.toLowerCase(Locale.US));

        return lowercaseCache;
    }

    @Override // CharSequence
    public final char charAt(int index) {return label.charAt(index);}

    @Override // Comparable
    public int compareTo(Object obj) {
        // Any argument that is not a DnsLabel throws ClassCastException. For example, "ABC"
        // against "abd" compares "abc" with "abd" and gives a negative result, while "ABC" against
        // "abc" gives 0 even though equals is false.
        DnsLabel other = (DnsLabel) obj;
        return lowercase().label.compareTo(other.lowercase().label);
    }

    @Override //Object
    public final boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof DnsLabel)) return false;
        DnsLabel other = (DnsLabel) obj;
        return label.equals(other.label);
    }

    @Override //Object
    public final int hashCode() {return label.hashCode();}

    @Override // CharSequence
    public final int length() {return label.length();}

    @Override // CharSequence
    public final CharSequence subSequence(int start, int end) {
        return label.subSequence(start, end);
    }

    @Override // Object
    public final String toString() {return label;}
}
