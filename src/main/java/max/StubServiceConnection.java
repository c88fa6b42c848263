/*
 * Service connection and API client that holds no state. The connection-state and lifecycle
 * methods throw a NullPointerException. The query methods return fixed answers: no required
 * scopes, no sign-in or account, minimum version 0, no features and no last account.
 * getRemoteService and setProgressCallbacks do nothing.
 */
package max;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;

public final class StubServiceConnection implements ServiceConnection, GmsApi.ApiClient {
    @Override
    public final void setSessionId(@RecentlyNonNull String sessionId) {
        Thread.currentThread();
        throw null;
    }

    @Override
    public final boolean isConnecting() {
        Thread.currentThread();
        throw null;
    }

    @Override
    @RecentlyNonNull
    public final String getEndpointUrl() {
        String url = null;
        // requireNonNull throws here with the message "null reference", so the later throw is
        // never reached.
        Objects.requireNonNull(url, "null reference");
        throw null;
    }

    @Override
    public final void setCallbacks(@RecentlyNonNull com.google.android.gms.common.internal.a.c callbacks) {
        Thread.currentThread();
        throw null;
    }

    @Override
    public final Set<Scope> getRequiredScopes() {
        // An empty immutable set.
        return Collections.emptySet();
    }

    @Override
    public final boolean isConnected() {
        Thread.currentThread();
        throw null;
    }

    @Override
    public final void disconnect() {
        Thread.currentThread();
        throw null;
    }

    @Override
    public final void onServiceConnected(@RecentlyNonNull ComponentName componentName, @RecentlyNonNull IBinder iBinder) {
        // Any bind callback on this connection ends in a NullPointerException.
        throw null;
    }

    @Override
    public final void onServiceDisconnected(@RecentlyNonNull ComponentName componentName) {
        throw null;
    }

    /**
     * Does nothing with the accessor or the scopes.
     */
    @Override
    public final void getRemoteService(ServiceAccessor accessor, Set<Scope> set) {
    }

    @Override
    public final boolean requiresSignIn() {
        return false;
    }

    @Override
    public final boolean requiresAccount() {
        return false;
    }

    @Override
    public final void setProgressCallbacks(@RecentlyNonNull com.google.android.gms.common.internal.a.e progressCallbacks) {
    }

    @Override
    public final int getMinApkVersion() {
        return 0;
    }

    @Override
    @RecentlyNonNull
    public final Feature[] getAvailableFeatures() {
        // A new empty array on each call.
        return new Feature[0];
    }

    @Override
    @RecentlyNullable
    public final String getLastConnectedAccount() {
        // Null, as the RecentlyNullable annotation allows.
        return null;
    }
}
