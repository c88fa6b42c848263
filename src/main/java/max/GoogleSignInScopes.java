/*
 * Holds the shared sign-in client builder; class initialization also constructs Scope objects for
 * the profile and email scopes.
 */
package max;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Api;

public final class GoogleSignInScopes {

    public static final Api.AbstractClientBuilder<SignInApiClient, DefaultFlagsKey> CLIENT_KEY = new SignInClientBuilder();

    static {
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}
