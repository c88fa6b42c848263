/*
 * Lifecycle callbacks narrowed to a host's start, stop and cancel events.
 */
package max;

public interface OverlayListener extends LifecycleCallbacks {
    @Override
    void onStart(LifecycleHost owner);

    @Override
    void onStop(LifecycleHost owner);

    @Override
    void onCancel(LifecycleHost owner);
}
