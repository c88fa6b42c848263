/*
 * Runnable that, when run, computes EglHelper.resolve over the stored callback and indices and
 * writes the value into target.result, so the caller reads the value from the holder after the
 * task has executed.
 */
package max;

import java.util.Objects;

public final class DeferredResultTask implements Runnable {

    public final ResultHolder target;

    public final EglHelper.PresentationTimeSource callback;

    public final int[] indices;

    public DeferredResultTask(ResultHolder target, EglHelper.PresentationTimeSource callback, int[] indices) {
        this.target = target;
        this.callback = callback;
        this.indices = indices;
    }

    @Override
    public final void run() {
        if (this.callback == null) {
            // A null target throws NullPointerException here, before resolve is called.
            Objects.requireNonNull(this.target);
            this.target.result = EglHelper.resolve(this.callback, this.indices);
            return;
        }
        Objects.requireNonNull(this.target);
        this.target.result = EglHelper.resolve(this.callback, this.indices);
    }
}
