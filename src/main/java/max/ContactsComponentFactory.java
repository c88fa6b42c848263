package max;

public final class ContactsComponentFactory extends at1 implements dy0 {
    public static final ContactsComponentFactory INSTANCE = new ContactsComponentFactory();

    public ContactsComponentFactory() {
        super(2);
    }

    /**
     * Builds a ContactsComponent from three values passed in params plus four looked up in the
     * scope.
     */
    @Override
    public Object P(Object receiver, Object arg) {
        try {
            g93 scope = (g93) receiver;
            xl2 params = (xl2) arg;
            wg1.e(scope, "$this$factory");
            wg1.e(params, "params");
            Object companion = ContactsComponent.Companion;
            // Params are read in this order; the first null throws sc0 naming its type, and later
            // ones are not read.
            Object coordinatorValue = params.a(hz2.a(AppCoordinator.class));
            if (coordinatorValue == null) {
                String message = za.a(AppCoordinator.class, yu2.a("No value found for type '"), '\'');
                throw new sc0(message);
            }
            AppCoordinator coordinator = (AppCoordinator) coordinatorValue;
            Object serviceValue = params.a(hz2.a(RemoteServiceInterface.class));
            if (serviceValue == null) {
                String message = za.a(RemoteServiceInterface.class, yu2.a("No value found for type '"), '\'');
                throw new sc0(message);
            }
            RemoteServiceInterface service = (RemoteServiceInterface) serviceValue;
            Object coroutineScopeValue = params.a(hz2.a(g70.class));
            if (coroutineScopeValue == null) {
                String message = za.a(g70.class, yu2.a("No value found for type '"), '\'');
                throw new sc0(message);
            }
            g70 coroutineScope = (g70) coroutineScopeValue;
            // Scope lookups run only once all three params are present.
            NativeContactsRepository nativeContactsRepository = (NativeContactsRepository) scope.b(hz2.a(NativeContactsRepository.class), null, null);
            ContactsMigrationRepository migrationRepository = (ContactsMigrationRepository) scope.b(hz2.a(ContactsMigrationRepository.class), null, null);
            ContactSettingsRepository settingsRepository = (ContactSettingsRepository) scope.b(hz2.a(ContactSettingsRepository.class), null, null);
            BrandingUtils brandingUtils = (BrandingUtils) scope.b(hz2.a(BrandingUtils.class), null, null);
            return new ContactsComponent(coordinator, service, coroutineScope, nativeContactsRepository, migrationRepository, settingsRepository, brandingUtils);
        } catch (Throwable thrown) {
            // Any throwable, checked or not, is rethrown unchanged rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T erases to Throwable, so the cast always succeeds and the original object is thrown;
        // this never returns.
        throw (T) thrown;
    }
}
