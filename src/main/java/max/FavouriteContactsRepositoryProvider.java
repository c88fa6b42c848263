package max;

/**
 * Builds a FavouriteContactsRepository whose only dependency is the MessageListSource found in the
 * scope.
 */
public final class FavouriteContactsRepositoryProvider extends at1 implements dy0 {
    public static final FavouriteContactsRepositoryProvider INSTANCE = new FavouriteContactsRepositoryProvider();

    public FavouriteContactsRepositoryProvider() {
        super(2);
    }

    @Override
    public Object P(Object receiver, Object arg) {
        g93 scope = (g93) receiver;
        xl2 it = (xl2) arg;
        wg1.e(scope, "$this$single");
        wg1.e(it, "it");
        return new FavouriteContactsRepository((MessageListSource) scope.b(hz2.a(MessageListSource.class), null, null));
    }
}
