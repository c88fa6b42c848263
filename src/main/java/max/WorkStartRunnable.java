/*
 * Waits on future through get, logs a start message with the work id, stores the result of
 * workerWrapper.q.d() in C and passes it to completer.l. Any throwable along the way, including
 * one from get, goes to completer.k instead.
 */
package max;

public class WorkStartRunnable implements Runnable {
    public final lc3 completer;
    public final sv1 future;
    public final b54 workerWrapper;


    @Override
    public void run() {
        try {
            ((s1) future).get();
            by1.c().a(b54.E, String.format("Starting work for %s", workerWrapper.p.id));
            workerWrapper.C = workerWrapper.q.d();
            completer.l(workerWrapper.C);
        } catch (Throwable th) {
            completer.k(th);
        }
    }

    public WorkStartRunnable(b54 workerWrapper, sv1 future, lc3 completer) {
        this.workerWrapper = workerWrapper;
        this.future = future;
        this.completer = completer;
    }
}
