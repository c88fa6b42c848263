package max;

import androidx.lifecycle.MutableLiveData;

/**
 * Where the uplift of a call to a meeting stands: its progress (observed by the screens that show
 * it), whether the meeting audio is to go to the speakerphone, and the server's id of the call
 * that the uplift requests carry.
 */
public final class UpliftState {
    public final MutableLiveData<UpliftStatus> status = new MutableLiveData<>();
    public boolean speakerphone;
    public String callId;

    /** Records a new progress state; callable from any thread. */
    public final void setState(UpliftStatus state) {
        status.postValue(state);
    }
}
