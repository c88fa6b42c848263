package max;

import javax.net.ssl.SSLSocket;
import okhttp3.internal.platform.android.SocketAdapter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class OpenSslSocketAdapter implements SocketAdapters.SocketAdapterFactory {
    public final String packagePrefix;

    public OpenSslSocketAdapter(String packagePrefix) {
        this.packagePrefix = packagePrefix;
    }

    @Override
    public boolean isSupported(SSLSocket sslSocket) {
        // The match is made on the socket's runtime class name.
        return StringsKt.startsWith(
                sslSocket.getClass().getName(), StringBuilderUtil2.appendChar(new StringBuilder(), this.packagePrefix, '.'),
                false);
    }

    @Override
    public SocketAdapter create(SSLSocket sslSocket) throws NoSuchMethodException {
        OpenSslSocketAdapterImpl.Factory factory = OpenSslSocketAdapterImpl.INSTANCE;
        Class delegateType = sslSocket.getClass();
        Class actualType = delegateType;

        // Walks up the superclasses and matches by simple name, so a socket class in any package
        // works. If no ancestor has that name, this throws AssertionError.
        while(!Intrinsics.areEqual(actualType.getSimpleName(), "OpenSSLSocketImpl")) {
            actualType = actualType.getSuperclass();
            if (actualType == null) {
                throw new AssertionError("No OpenSSLSocketImpl superclass of socket of type " + delegateType);
            }
        }

        return new OpenSslSocketAdapterImpl(actualType);
    }
}
