/*
 * Acts as a GoogleApi client for the "DynamicLinks.API" with no options. The shared Api descriptor
 * is built once in the static block from a new client key and DynamicLinksClientBuilder, and each
 * instance binds a context to it with default settings.
 */
package max;

import android.content.Context;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

public final class DynamicLinksClient extends GoogleApi<Api.ApiOptions.NoOptions> {
    public static final Api<Api.ApiOptions.NoOptions> api;

    static {
        Api.ClientKey clientKey = new Api.ClientKey();
        DynamicLinksClientBuilder builder = new DynamicLinksClientBuilder();
        api = new Api<>("DynamicLinks.API", builder, clientKey);
    }

    public DynamicLinksClient(Context context) {
        super(context, api, null, GoogleApi.Settings.DEFAULT_SETTINGS);
    }
}
