package max;

import android.os.Handler;
import android.os.Looper;

/**
 * Messages are handled on the thread of the Looper passed in.
 */
public class LooperHandler3 extends Handler {
    public LooperHandler3(Looper aLooper, Callback callback) {
        super(aLooper, callback);
    }

    public LooperHandler3(Looper aLooper) {
        super(aLooper);
    }
}
