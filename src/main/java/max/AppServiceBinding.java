package max;

import com.cysadex.callmanager.frontend.RingMode;

/**
 * Do-not-disturb and ring-mode control of the bound AppService; DndManager is the implementation.
 */
public interface AppServiceBinding {

    boolean isDndActive();

    /** Marks the account's settings as changed by this client and asks the server to refresh. */
    void enableClientChange();

    void disableClientChange();

    void setRingMode(RingMode mode, Boolean dndActive, String clientString, ViewCallbacks.Listener listener);
}
