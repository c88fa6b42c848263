/*
 * Callback interface with start, stop and destroy hooks.
 */
package max;

public interface LifecycleCallbacks
{
    void onStart();

    void onStop();

    void onDestroy();
}
