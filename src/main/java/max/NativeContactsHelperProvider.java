package max;

/**
 * Builds a NativeContactsHelper from ey.b of the scope, then ContactsRepository and
 * AnalyticsTracker, in that order.
 */
public final class NativeContactsHelperProvider extends at1 implements dy0 {
    public static final NativeContactsHelperProvider INSTANCE = new NativeContactsHelperProvider();

    public NativeContactsHelperProvider() {
        super(2);
    }

    @Override
    public Object P(Object receiver, Object arg) {
        g93 scope = (g93) receiver;
        xl2 it = (xl2) arg;
        wg1.e(scope, "$this$single");
        wg1.e(it, "it");
        return new NativeContactsHelper(ey.b(scope), (ContactsRepository) scope.b(hz2.a(ContactsRepository.class), null, null), (AnalyticsTracker) scope.b(hz2.a(AnalyticsTracker.class), null, null));
    }
}
