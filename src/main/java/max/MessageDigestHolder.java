/*
 * Static slot for one shared MessageDigest, next to a static lock object.
 */
package max;

import java.security.MessageDigest;

public final class MessageDigestHolder {

    public static final MessageDigestHolder INSTANCE = null;

    public static MessageDigest digest;

    public static final Object lock = new Object();
}
