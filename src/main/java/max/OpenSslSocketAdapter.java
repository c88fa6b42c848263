/*
 * OkHttp DeferredSocketAdapter factory for SSL sockets whose classes live under a given package.
 * matchesSocket picks the sockets to handle. create then climbs the socket's class chain to the
 * class named OpenSSLSocketImpl and wraps that class in an AndroidSocketAdapter.
 */
package max;

import javax.net.ssl.SSLSocket;
import okhttp3.internal.platform.android.SocketAdapter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import okhttp3.internal.platform.android.AndroidSocketAdapter;
import okhttp3.internal.platform.android.DeferredSocketAdapter;

public final class OpenSslSocketAdapter implements DeferredSocketAdapter.Factory {
    public final String packagePrefix;

    public OpenSslSocketAdapter(String packagePrefix) {
        this.packagePrefix = packagePrefix;
    }

    @Override
    public boolean matchesSocket(SSLSocket sslSocket) {
        // Case-sensitive prefix test on the class name with a dot appended. With prefix a.b, the
        // class a.b.X matches but a.bc.X does not.
        return StringsKt.startsWith(
                sslSocket.getClass().getName(), StringBuilderUtil2.appendChar(new StringBuilder(), this.packagePrefix, '.'),
                false);
    }

    @Override
    public SocketAdapter create(SSLSocket sslSocket) {
        Class delegateType = sslSocket.getClass();
        Class actualType = delegateType;

        // Only the simple name is compared, so a class of that name in any package stops the walk.
        while(!Intrinsics.areEqual(actualType.getSimpleName(), "OpenSSLSocketImpl")) {
            actualType = actualType.getSuperclass();
            if (actualType == null) {
                // Reached when the chain passes Object without finding a class of that name.
                throw new AssertionError("No OpenSSLSocketImpl superclass of socket of type " + delegateType);
            }
        }

        return new AndroidSocketAdapter(actualType);
    }
}
