/*
 * Receives the outcome of a location-settings check and reports it to a two-argument callback as
 * (enabled, resolution). Success passes TRUE and null. Failure always passes FALSE, with a
 * PendingResolution built from the exception's IntentSender only when the exception is a
 * ResolvableLocationException. The int constructor argument is not stored.
 */
package max;

import android.content.IntentSender;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

public final class LocationSettingsListener implements SuccessCallback, FailureCallback {
    public final Function2 callback;

    public LocationSettingsListener(Function2 callback, int i) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception exception) {
        Function2 callback = this.callback;
        Intrinsics.checkNotNullParameter(callback, "$onLocationServiceResult");
        PendingResolution resolution = null;
        if (exception instanceof ResolvableLocationException) {
            try {
                // Keeps the catch clause below valid for the compiler.
                if (false) {
                    throw (IntentSender.SendIntentException) null;
                }
                LocationHelper.log.info("Location is turned off - show location dialog to user");
                // The PendingResolution takes the resolution's IntentSender, with null and zeros
                // for its other three arguments.
                resolution = new PendingResolution(((ResolvableLocationException) exception).status.resolution.getIntentSender(), null, 0, 0);
            } catch (IntentSender.SendIntentException ignored) {
                LocationHelper.log.warn("Unresolvable error - nothing to do but ignore it");
            }
        } else {
            // Any other failure is only logged; the callback below still runs, with a null
            // resolution.
            LogHelper.logWithMessage("Failed to check location settings with error: ", exception.getMessage(), LocationHelper.log);
        }
        callback.invoke(Boolean.FALSE, resolution);
    }

    @Override
    public void onSuccess(Object obj) {
        Function2 callback = this.callback;
        Intrinsics.checkNotNullParameter(callback, "$onLocationServiceResult");
        LocationHelper.log.info("Location is turned on and we can continue");
        callback.invoke(Boolean.TRUE, null);
    }
}
