/*
 * Carries one HTTP call's outcome into a suspended coroutine: the response callbacks resume the
 * continuation, and invoke, which takes a cancellation cause, cancels the call. Both paths share
 * the call and continuation fields, so resumption and cancellation act on the same request.
 */
package max;

import java.io.IOException;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Resumes a coroutine continuation with the outcome of an HTTP call; cancelling the coroutine
 * cancels the call.
 */
public final class CallCallback implements ResponseCallback, Function1 {
    public final Call call;
    public final CancellableContinuation<Response> continuation;

    public CallCallback(Call call, CancellableContinuation<? super Response> cont) {
        this.call = call;
        this.continuation = (CancellableContinuation<Response>) cont;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Intrinsics.checkNotNullParameter(call, "call");
        // A failure on a call that was already cancelled does not resume the continuation.
        if (!call.isCanceled()) {
            continuation.resumeWith(ResultKt.createFailure(e));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        // Passing the Response itself as the result value resumes the coroutine successfully.
        continuation.resumeWith(response);
    }

    @Override
    public Object invoke(Object cause) {
        Throwable throwable = (Throwable) cause;
        // Errors from cancel are swallowed, so the handler always returns Unit; the cause is not
        // used.
        try {
            call.cancel();
        } catch (Throwable ignored) {}
        return Unit.INSTANCE;
    }
}
