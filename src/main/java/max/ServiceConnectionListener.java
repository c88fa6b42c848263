package max;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import kotlin.jvm.internal.Intrinsics;

/**
 * Turns both connection callbacks into events on one emitter. ConnectedEvent carries the name and
 * binder, while DisconnectedEvent carries only the name.
 */
public final class ServiceConnectionListener implements ServiceConnection {
    public final xf2<Countable> callback;

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(service, "service");
        // The emitter must actually be a vf2.a; otherwise the first callback throws
        // ClassCastException.
        xf2<Countable> emitter = this.callback;
        Countable event = new ConnectedEvent(name, service);
        ((vf2.a) emitter).a(event);


    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Intrinsics.checkNotNullParameter(name, "name");
        xf2<Countable> emitter = this.callback;
        Countable event = new DisconnectedEvent(name);
        ((vf2.a) emitter).a(event);

    }

    public ServiceConnectionListener(xf2<Countable> callback) {
        this.callback = callback;
    }
}
