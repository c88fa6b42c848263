/*
 * Ends the held animator when a cancellation signal fires, so a cancelled animation jumps to its
 * end state rather than being left running.
 */
package max;

import android.animation.Animator;
import androidx.core.os.CancellationSignal;

public class AnimatorCanceller implements CancellationSignal.OnCancelListener {

    public final Animator animator;

    public AnimatorCanceller(androidx.fragment.app.c controller, Animator animator) {
        this.animator = animator;
    }

    @Override
    public void onCancel() {
        animator.end();
    }
}
