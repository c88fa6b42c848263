package max;

/**
 * Returns a new RegistrationReporter on each call; both arguments are only checked, neither is
 * passed on.
 */
public final class RegistrationReporterProvider extends at1 implements dy0 {
    public static final RegistrationReporterProvider INSTANCE = new RegistrationReporterProvider();

    public RegistrationReporterProvider() {
        super(2);
    }

    @Override
    public Object P(Object receiver, Object arg) {
        g93 scope = (g93) receiver;
        xl2 it = (xl2) arg;
        wg1.e(scope, "$this$single");
        wg1.e(it, "it");
        return new RegistrationReporter();
    }
}
