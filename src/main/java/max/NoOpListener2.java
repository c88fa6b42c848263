package max;

/**
 * State listener that ignores every change; use the shared INSTANCE.
 */
public final class NoOpListener2 implements PermissionRequestCallback
{
    public static final NoOpListener2 INSTANCE;

    @Override
    public void onPermissionsRequested(final boolean b) {
    }

    static {
        INSTANCE = new NoOpListener2();
    }
}
