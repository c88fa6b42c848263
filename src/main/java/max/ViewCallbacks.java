/*
 * Supplies a listener told of dismissal or of failure with an error string.
 */
package max;

public interface ViewCallbacks {

    Listener getListener();

    public interface Listener {

        void onDismiss();

        void onFailure(String error);
    }
}
