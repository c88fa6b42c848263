package max;

import android.database.ContentObserver;
import android.os.Handler;

import io.reactivex.rxjava3.core.FlowableEmitter;

import kotlin.Unit;

/** Passes each content change on to the emitter as one tick. */
public final class ChangeObserver extends ContentObserver {
    public final FlowableEmitter emitter;

    public ChangeObserver(FlowableEmitter emitter, Handler handler) {
        super(handler);
        this.emitter = emitter;
    }

    @Override
    public void onChange(boolean selfChange) {
        emitter.onNext(Unit.INSTANCE);
    }
}
