/*
 * Single-assignment result. The first setValue stores the value, opens the latch and passes the
 * value to any registered listeners on TaskRunner. Later calls change nothing.
 */
package max;

import java.util.Collection;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ObservableResult<T> implements TypedMarker3<T> {
    public Collection<ResultListener<T>> listeners;
    public final CountDownLatch latch = new CountDownLatch(1);
    public T value;

    @Override // max.TypedMarker3
    public synchronized void setValue(final T t) {
        while (true) {
            boolean released;
            try {
                // A zero-millisecond await only tests whether the latch is already open; if it is
                // interrupted, the test is repeated.
                released = this.latch.await(0, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ignored) {
                // retry until the latch can be checked without interruption
                continue;
            }
            // Only the first call gets here with released false. The latch starts at count 1, so
            // after countDown every later call sees true and returns; synchronized stops two
            // callers from both passing.
            if (!released) {
                this.value = t;
                this.latch.countDown();
                if (this.listeners != null) {
                    TaskRunner.run(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            for (ResultListener<T> listener : ObservableResult.this.listeners) {
                                listener.accept(t);
                            }
                            // The listener collection is dropped after this one delivery, so each
                            // listener gets the value once.
                            ObservableResult.this.listeners = null;
                        }
                    });
                }
            }
            return;
        }
    }
}
