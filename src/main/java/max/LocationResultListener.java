package max;

import androidx.activity.result.IntentSenderRequest;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function2;

/**
 * Hands the outcome of a location settings check to a callback of (enabled, settings request).
 * Kind 0 is the success listener: location is on. Kind 1 is the failure listener: location is
 * off, with a request that lets the user turn it on when the failure can be resolved.
 */
public final class LocationResultListener implements OnSuccessListener<LocationSettingsResponse>, OnFailureListener {
    public final Function2 callback;
    public final int kind;

    public LocationResultListener(Function2 callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onSuccess(LocationSettingsResponse response) {
        callback.invoke(Boolean.TRUE, null);
    }

    @Override
    public void onFailure(Exception e) {
        IntentSenderRequest request = null;
        if (e instanceof ResolvableApiException) {
            request = new IntentSenderRequest.Builder(((ResolvableApiException) e).getResolution()).build();
        }
        callback.invoke(Boolean.FALSE, request);
    }
}
