/*
 * A coroutine body in suspend-lambda form that runs one contact lookup. On its first run it passes
 * the call's number and name to request.execute, with itself as the continuation, then either
 * returns the suspension marker or finishes. label tracks the step: 0 before the call, 1 once
 * execute has started, and any other value is an error.
 */
package max;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Looks up the contact of a connected call through the request (its number, with the name the
 * call already has), which then shows the result.
 */
public final class CallDisplayTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContactDetailsLoader request;
    public final CallStatus call;
    /**
     * Set to 1 before execute, so a later resume lands in case 1.
     */
    public int label;

    public CallDisplayTask(ContactDetailsLoader request, CallStatus call, Continuation<? super CallDisplayTask> continuation) {
        super(2, (Continuation) continuation);
        this.request = request;
        this.call = call;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Each launch gets its own instance, so runs never share a label.
        return (Continuation<Unit>) (Continuation) new CallDisplayTask(request, call, (Continuation) completion);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((CallDisplayTask) (Continuation) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                // Rethrows when the coroutine is started with a failed result.
                ResultKt.throwOnFailure($result);
                label = 1;
                // When execute suspends, invokeSuspend is resumed later with its result, and case
                // 1 checks that result for failure.
                if (request.execute(call.number, call.name, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure($result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
