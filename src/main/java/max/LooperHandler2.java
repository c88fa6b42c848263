package max;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler bound to the given looper, so its messages run on that looper's thread.
 */
public final class LooperHandler2 extends Handler {
    public LooperHandler2(Looper looper) {
        super(looper);
    }
}
