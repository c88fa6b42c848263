package max;

/**
 * Builds an ImRosterRepository from ey.b of the scope, then ImManager and ImHelper, in constructor
 * order.
 */
public final class ImRosterRepositoryProvider extends at1 implements dy0 {
    public static final ImRosterRepositoryProvider INSTANCE = new ImRosterRepositoryProvider();

    public ImRosterRepositoryProvider() {
        super(2);
    }

    @Override
    public Object P(Object receiver, Object arg) {
        g93 scope = (g93) receiver;
        xl2 it = (xl2) arg;
        wg1.e(scope, "$this$single");
        wg1.e(it, "it");
        return new ImRosterRepository(ey.b(scope), (ImManager) scope.b(hz2.a(ImManager.class), null, null), (ImHelper) scope.b(hz2.a(ImHelper.class), null, null));
    }
}
