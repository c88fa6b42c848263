/*
 * Built once from a Context, it keeps the settings client and a prebuilt request together, so
 * every check of the location settings uses the same high-accuracy request.
 */
package max;

import android.content.Context;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.Priority;
import com.google.android.gms.location.SettingsClient;

/**
 * The location settings client and the request it checks: precise location, as emergency calls
 * need it.
 */
public final class LocationServiceHolder {
    public final SettingsClient settingsClient;
    public final LocationSettingsRequest settingsRequest;

    public LocationServiceHolder(Context context) {
        this.settingsClient = LocationServices.getSettingsClient(context);
        // 10000L is the request's interval in milliseconds; high-accuracy priority asks for
        // precise location to be available.
        LocationRequest locationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10000L).build();
        // setAlwaysShow(true) marks location as required, which changes how the settings dialog is
        // worded.
        this.settingsRequest = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).setAlwaysShow(true).build();
    }
}
