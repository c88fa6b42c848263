package max;

import android.content.Context;
import android.content.ServiceConnection;

import io.reactivex.rxjava3.functions.Cancellable;

/** Ends a subscription's source when it is disposed: kind 0 unregisters its receiver, kind 1 unbinds its service connection. */
public final class ReceiverUnregisterer implements Cancellable {
    public final Object binding;
    public final Context context;
    public final int kind;

    public ReceiverUnregisterer(Object binding, Context context, int kind) {
        this.binding = binding;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void cancel() {
        if (kind == 0) {
            ((ActionReceiverBase) binding).unregister();
        } else {
            context.unbindService((ServiceConnection) binding);
        }
    }
}
