package max;

/**
 * Three argument-less notifications: onStart, onEnd and onCancel.
 */
public interface Callback2 {

    void onStart();
    void onEnd();
    void onCancel();
}
