/*
 * Holds what a sign-in flow needs (context, handler, client settings, a client builder and a scope
 * set copied from the settings) and drives the sign-in client from incoming callbacks. A received
 * bundle calls signIn with this object as callback target, a received code disconnects the client,
 * and a connection failure is handed to the sign-in listener. The constructor sets neither
 * signInClient nor signInListener, so both must be assigned before any callback arrives.
 */
package max;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class ConnectionCallbacksHandler extends PlaceholderRecord implements DeprecatedCompat.DeprecatedSource, DeprecatedCompat.DeprecatedListener 
{
    public Set<Scope> scopes;
    public SignInListener signInListener;
    public com.google.android.gms.common.internal.b clientSettings;
    public SignInClient signInClient;
    public final Handler handler;
    public final e8.a<? extends SignInClient, DefaultFlagsKey> clientBuilder;
    public final Context context;
    /**
     * Shared default; each instance copies the value current at construction, so reassigning it
     * affects only instances created later.
     */
    public static e8.a<? extends SignInClient, DefaultFlagsKey> clientBuilderFactory = GoogleSignInScopes.CLIENT_KEY;

    public ConnectionCallbacksHandler(Context context, Handler handler, com.google.android.gms.common.internal.b clientSettings) 
    {
        e8.a<? extends SignInClient, DefaultFlagsKey> clientBuilder = ConnectionCallbacksHandler.clientBuilderFactory;
        this.context = context;
        this.handler = handler;
        this.clientSettings = clientSettings;
        this.scopes = clientSettings.b;
        this.clientBuilder = clientBuilder;
    }

    @Override
    public final void onBundleReceived(Bundle bundle) 
    {
        this.signInClient.signIn(this);
    }

    @Override
    public final void onCodeReceived(int toCode) 
    {   
        this.signInClient.disconnect();
    }

    /**
     * The listener is cast to the internal callback type, so any other listener type throws
     * ClassCastException here.
     */
    @Override
    public final void onConnectionFailed(StatusResult status) 
    {
        ((com.google.android.gms.common.api.internal.b.c)this.signInListener).b(status);
    }
}
