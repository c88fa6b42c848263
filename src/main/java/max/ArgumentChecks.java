/*
 * Checks that an address part string is neither null nor empty and raises the checked
 * XmppStringprepException without a throws clause. It also holds three shared LRU caches of 100
 * entries each. Loading the class registers StringprepProfile first.
 */
package max;

import org.jxmpp.stringprep.XmppStringprepException;
import org.jxmpp.util.cache.Cache;
import org.jxmpp.util.cache.LruCache;

public class ArgumentChecks {

    static {
        // Runs once when the class is initialized, before any cache or check is used.
        StringprepProfile.register();
    }

    public static final Cache<String, String> firstCache = new LruCache<>(100);
    public static final Cache<String, String> secondCache =
            new LruCache<>(100);
    public static final Cache<String, String> thirdCache =
            new LruCache<>(100);

    public static void requireNonEmpty(String object,
                                        AddressPart addressPart) {
        // Both failures throw inside the try so that the catch can pass the checked exception to
        // sneakyThrow, and callers see it without declaring it.
        try {
            if (object == null) {
                throw new XmppStringprepException(object, addressPart + " can't be null");
            }
            if (object.isEmpty()) {
                throw new XmppStringprepException(object, addressPart + " can't be the empty string");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
