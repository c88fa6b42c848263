/*
 * Serializable CharSequence that delegates character access, hashing and text to one wrapped
 * String. It also has a static check that a string encodes to between 1 and 1023 UTF-8 bytes.
 */
package max;

import org.jxmpp.stringprep.XmppStringprepException;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

public abstract class Utf8String implements CharSequence, Serializable {
    public final String value;

    public Utf8String(String value) {
        this.value = value;
    }

    /**
     * Throws e without declaring it. T is inferred as RuntimeException at the call site, so a
     * checked exception passes through unchecked, and the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable e) throws T {
        //noinspection unchecked
        throw (T) e;
    }

    public static void checkByteLength(String argument) {
        try {
            final byte[] bytes = argument.getBytes(StandardCharsets.UTF_8);
            // Counts encoded bytes, not chars. For example, 400 three-byte characters are only 400
            // chars but 1200 bytes, so they are rejected.
            if (bytes.length > 0x3ff) {
                throw new XmppStringprepException(argument, "Given string is longer then 1023 bytes");
            }
            if (bytes.length == 0) {
                throw new XmppStringprepException(argument, "Argument can't be the empty string");
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    @Override
    public final char charAt(int index) {
        return value.charAt(index);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Compares text with o.toString(), so a plain String with the same characters counts as
        // equal.
        return value.equals(o.toString());
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }

    @Override
    public final int length() {
        return value.length();
    }

    @Override
    public final CharSequence subSequence(int start, int end) {
        return value.subSequence(start, end);
    }

    @Override
    public final String toString() {
        return value;
    }
}
