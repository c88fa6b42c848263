package max;

/**
 * Builds a ContactsAccountsHelper from ey.b of the scope, then AccountHelper and
 * ContactSettingsRepository, in constructor order.
 */
public final class ContactsAccountsHelperProvider extends at1 implements dy0 {
    public static final ContactsAccountsHelperProvider INSTANCE = new ContactsAccountsHelperProvider();

    public ContactsAccountsHelperProvider() {
        super(2);
    }

    @Override
    public Object P(Object receiver, Object arg) {
        g93 scope = (g93) receiver;
        xl2 it = (xl2) arg;
        wg1.e(scope, "$this$single");
        wg1.e(it, "it");
        return new ContactsAccountsHelper(ey.b(scope), (AccountHelper) scope.b(hz2.a(AccountHelper.class), null, null), (ContactSettingsRepository) scope.b(hz2.a(ContactSettingsRepository.class), null, null));
    }
}
