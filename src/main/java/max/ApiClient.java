/*
 * Creates a Google Play services API client for the API in ApiConstants, with no options and the
 * default settings.
 */
package max;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

public class ApiClient extends GoogleApi<Api.ApiOptions.NoOptions> {
    public ApiClient(@RecentlyNonNull Context context) {
        super(context, ApiConstants.API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }
}
