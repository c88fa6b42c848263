package max;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Base of the client-side binder proxies: holds the remote binder and the interface descriptor
 * that each call writes as its token.
 */
public abstract class ProxyBase implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    /** The last argument names the proxy variant of the original library; nothing here uses it. */
    protected ProxyBase(IBinder remote, String descriptor, int variant) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
