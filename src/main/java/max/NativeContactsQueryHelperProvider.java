package max;

import com.cysadex.common.PhoneNumberFormatter;

/**
 * Builds a NativeContactsQueryHelper on every call; arg is only checked, never passed on.
 */
public final class NativeContactsQueryHelperProvider extends at1 implements dy0 {
    public static final NativeContactsQueryHelperProvider INSTANCE = new NativeContactsQueryHelperProvider();

    public NativeContactsQueryHelperProvider() {
        super(2);
    }

    @Override
    public Object P(Object receiver, Object arg) {
        g93 scope = (g93) receiver;
        xl2 it = (xl2) arg;
        wg1.e(scope, "$this$single");
        wg1.e(it, "it");
        // Argument order follows the constructor: the ey.b result, then formatter, tracker and
        // accounts helper.
        return new NativeContactsQueryHelper(ey.b(scope), (PhoneNumberFormatter) scope.b(hz2.a(PhoneNumberFormatter.class), null, null), (AnalyticsTracker) scope.b(hz2.a(AnalyticsTracker.class), null, null), (ContactsAccountsHelper) scope.b(hz2.a(ContactsAccountsHelper.class), null, null));
    }
}
