/*
 * Acts as a one-argument function that takes an index and launches a coroutine in the fragment's
 * lifecycle scope. The coroutine runs a ParticipantContactLauncher built from the callback, that
 * index and the fragment. invoke returns Unit at once, so the launcher's work runs later on the
 * coroutine.
 */
package max;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class IndexLaunchAction extends Lambda implements Function1 {
    public final ParticipantCursorSource callback;
    public final ViewParticipantsFragment scope;

    public IndexLaunchAction(ViewParticipantsFragment fragment, ParticipantCursorSource callback) {
        super(1);
        this.scope = fragment;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object obj) {
        // The argument must be a Number, or the cast throws ClassCastException; a fractional value
        // is truncated by intValue.
        int intValue = ((Number) obj).intValue();
        BuildersKt.launch(AppUtilsKt.getLifecycleScope(this.scope), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> new ParticipantContactLauncher(this.callback, intValue, this.scope).launch(c));
        return Unit.INSTANCE;
    }
}
