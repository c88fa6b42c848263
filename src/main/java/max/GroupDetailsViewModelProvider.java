package max;

/**
 * Builds a GroupDetailsViewModel from the scope's BrandingUtils; arg is only checked, never passed
 * on.
 */
public final class GroupDetailsViewModelProvider extends at1 implements dy0 {
    public static final GroupDetailsViewModelProvider INSTANCE = new GroupDetailsViewModelProvider();

    public GroupDetailsViewModelProvider() {
        super(2);
    }

    @Override
    public Object P(Object receiver, Object arg) {
        g93 scope = (g93) receiver;
        xl2 it = (xl2) arg;
        wg1.e(scope, "$this$viewModel");
        wg1.e(it, "it");
        return new GroupDetailsViewModel((BrandingUtils) scope.b(hz2.a(BrandingUtils.class), null, null));
    }
}
