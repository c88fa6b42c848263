package max;

public final class AccountHandlerFactory extends at1 implements dy0 {
    public static final AccountHandlerFactory INSTANCE = new AccountHandlerFactory();

    public AccountHandlerFactory() {
        super(2);
    }

    /**
     * Builds an AccountHandler from the AppContext passed in params; the scope is only checked,
     * never queried.
     */
    @Override
    public Object P(Object receiver, Object arg) {
        try {
            g93 scope = (g93) receiver;
            xl2 params = (xl2) arg;
            wg1.e(scope, "$this$factory");
            wg1.e(params, "params");
            Object companion = AccountHandler.Companion;
            Object appContextValue = params.a(hz2.a(AppContextWrapper.class));
            // A missing AppContext throws sc0 with a message naming the type.
            if (appContextValue == null) {
                String message = za.a(AppContextWrapper.class, yu2.a("No value found for type '"), '\'');
                throw new sc0(message);
            }
            AppContextWrapper appContext = (AppContextWrapper) appContextValue;
            return new AccountHandler(appContext);
        } catch (Throwable thrown) {
            // Rethrown unwrapped, whether checked or not.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
