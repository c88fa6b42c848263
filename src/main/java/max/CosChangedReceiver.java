package max;

import android.content.Context;
import android.content.Intent;

import io.reactivex.rxjava3.core.ObservableEmitter;

/** Passes each class-of-service change the app announces (COS_CHANGED) on to the emitter. */
public final class CosChangedReceiver extends ActionReceiverBase {
    public final ObservableEmitter<Intent> emitter;

    public CosChangedReceiver(ObservableEmitter<Intent> emitter) {
        super("com.cysadex.cp.New_Horizon_Communications_1216.COS_CHANGED");
        this.emitter = emitter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        emitter.onNext(intent);
    }
}
