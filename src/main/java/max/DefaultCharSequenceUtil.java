/*
 * Implements CharSequence operations for a DefaultCharSequence by calling toString on it and
 * delegating to the resulting String, so every call goes through toString first.
 */
package max;

import org.jivesoftware.smack.util.DefaultCharSequence;

public final class DefaultCharSequenceUtil {
    public static char charAt(DefaultCharSequence $receiver, int index) {
        return $receiver.toString().charAt(index);
    }

    public static int length(DefaultCharSequence $receiver) {
        return $receiver.toString().length();
    }

    public static CharSequence subSequence(DefaultCharSequence $receiver, int startIndex, int endIndex) {
        return $receiver.toString().subSequence(startIndex, endIndex);
    }
}
