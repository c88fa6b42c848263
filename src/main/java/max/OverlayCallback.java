/*
 * A callback with three no-argument hooks: onStart, onEnd and onCancel.
 */
package max;

public interface OverlayCallback {

    void onStart();
    void onEnd();
    void onCancel();
}
