package max;

/**
 * Builds a fresh NatConditionHandler per call from the scope's RegistrationReporter and PpsStore;
 * arg is only checked.
 */
public final class NatConditionHandlerFactory extends at1 implements dy0 {
    public static final NatConditionHandlerFactory INSTANCE = new NatConditionHandlerFactory();

    public NatConditionHandlerFactory() {
        super(2);
    }

    @Override
    public Object P(Object receiver, Object arg) {
        g93 scope = (g93) receiver;
        xl2 it = (xl2) arg;
        wg1.e(scope, "$this$factory");
        wg1.e(it, "it");
        return new NatConditionHandler((RegistrationReporter) scope.b(hz2.a(RegistrationReporter.class), null, null), (PpsStore) scope.b(hz2.a(PpsStore.class), null, null));
    }
}
