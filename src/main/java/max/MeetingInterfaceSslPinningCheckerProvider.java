package max;

/**
 * Builds a MeetingInterfaceSslPinningChecker per call; arg is only checked.
 */
public final class MeetingInterfaceSslPinningCheckerProvider extends at1 implements dy0 {
    public static final MeetingInterfaceSslPinningCheckerProvider INSTANCE = new MeetingInterfaceSslPinningCheckerProvider();

    public MeetingInterfaceSslPinningCheckerProvider() {
        super(2);
    }

    @Override
    public Object P(Object receiver, Object arg) {
        g93 scope = (g93) receiver;
        xl2 it = (xl2) arg;
        wg1.e(scope, "$this$single");
        wg1.e(it, "it");
        // The first argument is the instance taken from the scope's PrimaryBrandedHolder;
        // BrandingUtils comes second.
        return new MeetingInterfaceSslPinningChecker(BrandedInstanceHolder.getInstance$default((BrandedInstanceHolder) scope.b(hz2.a(BrandedInstanceHolder.PrimaryBrandedHolder.class), null, null), false, null, null, 7, null), (BrandingUtils) scope.b(hz2.a(BrandingUtils.class), null, null));
    }
}
