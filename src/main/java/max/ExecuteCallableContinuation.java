/*
 * A suspend lambda that runs a Callable and returns its result for Kotlin coroutine machinery.
 * create makes a fresh copy bound to a new completion, and invoke runs the callable directly.
 * invokeSuspend runs the callable after rethrowing any failure carried by the incoming result.
 * Exceptions from the callable, checked ones included, pass through sneakyThrow unchanged.
 */
package max;

import java.util.concurrent.Callable;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "androidx.room.CoroutinesRoom$Companion$execute$2", f = "CoroutinesRoom.kt", l = {}, m = "invokeSuspend")
public final class ExecuteCallableContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Callable callable;

    public ExecuteCallableContinuation(Callable callable, Continuation continuation) {
        super(2, continuation);
        this.callable = callable;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        // A null completion fails here with the parameter name; obj is ignored.
        Intrinsics.checkNotNullParameter(completion, "completion");
        return (Continuation<Unit>) (Continuation) new ExecuteCallableContinuation(this.callable, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        try {
            Continuation continuation = (Continuation) obj2;
            Intrinsics.checkNotNullParameter(continuation, "completion");
            Callable callable;
            // The continuation built here is discarded; the callable runs directly
            new ExecuteCallableContinuation(callable = this.callable, continuation);
            // throwOnFailure on Unit never throws, because Unit is not a failure, so the callable
            // then runs on the calling thread.
            ResultKt.throwOnFailure(Unit.INSTANCE);
            return callable.call();
        } catch (Throwable undeclared) {
            // Any throwable leaves without being wrapped.
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result passed in is thrown before the callable is ever called.
        ResultKt.throwOnFailure(result);
        try {
            return this.callable.call();
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    // The unchecked cast to T lets a checked exception be thrown without being declared. The
    // method never returns; its RuntimeException return type only lets callers write throw.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
