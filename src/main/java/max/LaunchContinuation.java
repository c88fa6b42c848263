/*
 * Coroutine body that runs a plain no-argument action once and completes with Unit;
 * MailboxCacheManager.launch starts it on its background scope. The coroutine machinery calls
 * invoke with the scope and a continuation, which creates a fresh instance bound to that
 * continuation and resumes it at once.
 */
package max;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function0;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.cysadex.vm.cache.Caches$launch$1", f = "Caches.kt", l = {}, m = "invokeSuspend")
public final class LaunchContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0<Unit> action;

    public LaunchContinuation(Function0<Unit> action, Continuation<? super LaunchContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.action = action;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure passed in on resume is rethrown here, before the action runs.
        ResultKt.throwOnFailure(result);
        this.action.invoke();
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Each start gets its own instance sharing the same action, so the instance built with a
        // null continuation serves only as a template.
        return (Continuation<Unit>) (Continuation) new LaunchContinuation(this.action, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LaunchContinuation) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
