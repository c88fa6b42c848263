/*
 * A permission request callback that ignores every call, shared through one static instance.
 */
package max;

public final class NoOpPermissionRequestCallback implements PermissionRequestCallback
{
    public static final NoOpPermissionRequestCallback INSTANCE;

    @Override
    public void onPermissionsRequested(final boolean b) {
    }

    static {
        INSTANCE = new NoOpPermissionRequestCallback();
    }
}
