package max;

import java.io.IOException;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlin.Unit;

/**
 * Resumes a coroutine continuation with the outcome of an HTTP call; cancelling the coroutine
 * cancels the call.
 */
public final class CallCallback implements ResponseCallback, Function1 {
    public final HttpCall call;
    public final Continuation2<HttpResponse> continuation;

    public CallCallback(HttpCall call, Continuation2<? super HttpResponse> cont) {
        this.call = call;
        this.continuation = (Continuation2<HttpResponse>) cont;
    }

    @Override
    public void onFailure(HttpCall call, IOException e) {
        Intrinsics.checkNotNullParameter(call, "call");
        // Failures of a call that was cancelled are dropped rather than resumed into the
        // continuation.
        if (!((RealHttpCall) call).canceled) {
            continuation.resumeWith(ResultKt.createFailure(e));
        }
    }

    @Override
    public void onResponse(HttpCall call, HttpResponse response) {
        Intrinsics.checkNotNullParameter(call, "call");
        continuation.resumeWith(response);
    }

    @Override
    public Object invoke(Object cause) {
        Throwable throwable = (Throwable) cause;
        // Errors from cancel are swallowed, so this cancellation handler never throws.
        try {
            call.cancel();
        } catch (Throwable ignored) {}
        return Unit.INSTANCE;
    }
}
