/*
 * A suspend lambda that loads the stored RawCos from the repository's rawCosDao. create and invoke
 * each make a new copy bound to the same repository, and invokeSuspend does the read in a single
 * step with no suspension point.
 */
package max;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Reads the stored RawCos through the repository's DAO; null when nothing has been saved.
 */
public final class LoadRawCosCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RawCosRepository this$0;

    public LoadRawCosCoroutine(RawCosRepository repository, Continuation<? super LoadRawCosCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = repository;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new LoadRawCosCoroutine(this.this$0, (Continuation) completion);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        // The scope argument is ignored; a new copy starts with Unit as its resumed value.
        return new LoadRawCosCoroutine(this.this$0, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // A failed result passed in is rethrown before the DAO is touched.
        ResultKt.throwOnFailure($result);
        return this.this$0.rawCosDao.getRawCos();
    }
}
