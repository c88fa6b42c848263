/*
 * Holds a raw EDNS option payload with its option code and length, and leaves text, label and code
 * rendering to subclasses; toString renders the text once and then returns the cached string.
 */
package max;

import org.minidns.edns.Edns;

public abstract class EncodedPayload {
    public final byte[] data;
    public final int encoding;
    public final int length;
    public String cachedString;
    public String cachedLabel;

    public EncodedPayload(int encoding, byte[] data) {
        this.encoding = encoding;
        // The array is stored as given, and its length is fixed at construction.
        this.length = data.length;
        this.data = data;
    }

    public EncodedPayload(byte[] data) {
        // 3 is the code of the NSID option
        this(3, data);
    }

    public abstract CharSequence getText();
    public abstract CharSequence getLabel();
    public abstract Edns.OptionCode getEncoding();

    @Override
    public final String toString() {
        if (cachedString == null) {
            cachedString = getText().toString();
        }
        return cachedString;
    }
}
