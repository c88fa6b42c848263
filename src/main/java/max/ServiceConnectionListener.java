/*
 * Bridges an Android service binding to an RxJava emitter. subscribe binds AppService with
 * BIND_AUTO_CREATE, using this object as the connection, and each connect or disconnect callback
 * then emits one event onto the emitter.
 */
package max;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import com.cysadex.engine.AppService;
import io.reactivex.rxjava3.core.ObservableEmitter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Turns both connection callbacks into events on one emitter. ConnectedState carries the name and
 * binder, while DisconnectedEvent carries only the name.
 */
public final class ServiceConnectionListener implements ServiceConnection {
    public final ObservableEmitter<Countable> callback;

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // A null name or binder makes checkNotNullParameter throw before anything is emitted.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(service, "service");
        ObservableEmitter<Countable> emitter = this.callback;
        Countable event = new ConnectedState(name, service);
        emitter.onNext(event);


    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Intrinsics.checkNotNullParameter(name, "name");
        ObservableEmitter<Countable> emitter = this.callback;
        Countable event = new DisconnectedEvent(name);
        emitter.onNext(event);

    }

    public ServiceConnectionListener(ObservableEmitter<Countable> callback) {
        this.callback = callback;
    }

    /** Binds the context to AppService through this connection. */
    public void subscribe(Context context) {
        // The boolean result of bindService is not checked, so a bind that fails just produces no
        // events.
        context.bindService(new Intent(context, AppService.class), this, Context.BIND_AUTO_CREATE);
    }
}
