/*
 * Runnable whose run has no effect, for places that require a task.
 */
package max;

public class EmptyRunnable implements Runnable {
    @Override
    public void run() {
    }
}
