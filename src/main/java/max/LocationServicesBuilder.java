/*
 * Google API client builder that creates a new location services client on each call. It passes
 * along the given context, looper, settings and connection callbacks and registers the client
 * under the name "locationServices".
 */
package max;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationServicesBuilder extends Api.AbstractClientBuilder {
    @Override // max.Api.AbstractClientBuilder
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        return new LocationClientImpl(context, looper, connectionCallbacks, connectionFailedListener, "locationServices", clientSettings);
    }
}
