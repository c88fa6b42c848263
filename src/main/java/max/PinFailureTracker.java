/*
 * Tracks pinning failures per interface and exposes them through two LiveData flags.
 * onPinningFailure records the interface as failed in interfaceStatusMap, then recomputes
 * pinningValid from the whole map. It also posts true to pinFailed unless pinningFailed is set.
 * setFailed and clearFailure both set pinFailed back to false and differ only in whether later
 * failures stop posting true.
 */
package max;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public final class PinFailureTracker {
    /**
     * Keyed by interface name; onPinningFailure stores false for the interface it reports.
     */
    public final HashMap<String, Boolean> interfaceStatusMap;
    public final MutableLiveData<Boolean> pinFailed;
    public final MutableLiveData<Boolean> pinningValid;
    /**
     * While true, onPinningFailure still records the failure and updates pinningValid but no
     * longer posts true to pinFailed.
     */
    public boolean pinningFailed;

    public static final AppLog2 LOGGER = new AppLog2(PinFailureTracker.class);

    public PinFailureTracker() {
        HashMap<String, Boolean> statusHistory = new HashMap<>();
        this.interfaceStatusMap = statusHistory;
        // Starts false without setValue, which only the main thread may call; the tracker is
        // first fetched from the login thread.
        MutableLiveData<Boolean> pinFailedData = new MutableLiveData<>(Boolean.FALSE);
        this.pinFailed = pinFailedData;
        MutableLiveData<Boolean> pinningValidData = new MutableLiveData<>(Boolean.FALSE);
        this.pinningValid = pinningValidData;
    }

    public final void setFailed() {
        this.pinningFailed = true;
        this.pinFailed.setValue(false);
    }

    public final void onPinningFailure(String interf) {
        WarnLogHelper.warn("Got pinning failure on the ", interf, " interface", LOGGER);
        interfaceStatusMap.put(interf, false);
        updateOverallStatus();
        if (!pinningFailed) {
            pinFailed.postValue(Boolean.TRUE);
        }
    }

    public final void clearFailure() {
        this.pinningFailed = false;
        this.pinFailed.setValue(false);
    }

    /**
     * Posts true when at least one stored status is false, and false when the map is empty or
     * every status is true; e.g. {a=true, b=false} gives true. Each status is unboxed, so none may
     * be null.
     */
    public final void updateOverallStatus() {

        Collection<Boolean> interfaceStatuses = this.interfaceStatusMap.values();
        boolean anyInterfaceUnsuccessful = true;

        if (!interfaceStatuses.isEmpty()) {
            Iterator iterator = interfaceStatuses.iterator();

            while (true) {
                if (!iterator.hasNext()) {
                    anyInterfaceUnsuccessful = false;
                    break;
                }

                Boolean status = (Boolean) iterator.next();
                if (!status) {
                    break;
                }
            }
        } else {
            anyInterfaceUnsuccessful = false;
        }

        pinningValid.postValue(anyInterfaceUnsuccessful);
    }

}
