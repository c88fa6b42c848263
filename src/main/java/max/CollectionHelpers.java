/*
 * Static lifecycle callbacks for start, pause, stop, cancel, end and destroy, each taking an
 * OverlayListener and its LifecycleSource. Every body is empty, so calling any of them has no
 * effect.
 */
package max;

public final class CollectionHelpers {
    public static void onStart(OverlayListener observer, LifecycleSource owner) {
    }

    public static void onPause(OverlayListener observer, LifecycleSource owner) {
    }

    public static void onStop(OverlayListener observer, LifecycleSource owner) {
    }

    public static void onCancel(OverlayListener observer, LifecycleSource owner) {
    }

    public static void onEnd(OverlayListener observer, LifecycleSource owner) {
    }

    public static void onDestroy(OverlayListener observer, LifecycleSource owner) {
    }

}
