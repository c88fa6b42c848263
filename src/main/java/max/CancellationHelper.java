/*
 * Runs cancellation callbacks once and keeps them from racing with listener changes. cancel2 sets
 * canceled, then runs the listener and the stored signal outside the lock, while executing blocks
 * setOnCancelListener. The signal is cast to android.os.CancellationSignal when it is used.
 */
package max;

import android.os.CancellationSignal;

public final class CancellationHelper {
    public boolean canceled;
    public boolean executing;
    public OnCancelListener listener;
    public Object signal;

    public interface OnCancelListener {
        void onCancel();
    }

    public CancellationHelper() {
    }

    public void cancel2() {
        OnCancelListener onCancelListener;
        Object obj;
        synchronized (this) {
            // Later calls return at once, so cancel2 runs the callbacks at most once.
            if (canceled) {
                return;
            }
            canceled = true;
            executing = true;
            onCancelListener = listener;
            obj = signal;
        }
        // The finally clears executing and wakes waiters even if a callback throws.
        try {
            if (onCancelListener != null) {
                onCancelListener.onCancel();
            }
            if (obj != null) {
                ((CancellationSignal) obj).cancel();
            }
        } finally {
            synchronized (this) {
                executing = false;
                notifyAll();
            }
        }
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        synchronized (this) {
            // Waits for a running cancel2 to finish, and keeps waiting after an interrupt.
            while (executing) {
                try {
                    wait();
                } catch (InterruptedException unused) {
                }
            }
            if (listener == onCancelListener) {
                return;
            }
            listener = onCancelListener;
            // A listener set after cancellation is called right away, outside the lock.
            if (!canceled || onCancelListener == null) {
                return;
            }
        }
        onCancelListener.onCancel();
    }
}
