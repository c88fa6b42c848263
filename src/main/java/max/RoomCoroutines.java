package max;

import android.os.CancellationSignal;

import java.util.concurrent.Callable;
import androidx.room.RoomDatabase;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.CoroutineStart;

public final class RoomCoroutines {
    /**
     * Returns a flow backed by a RoomFlowCreateCoroutine over tableNames; db must be non-null.
     */
    public static final <R> SuspendFlow<R> createFlow(RoomDatabase db, boolean inTransaction, String tableNames[], Callable<R> callable) {
        Intrinsics.checkNotNullParameter(db, "db");
        RoomFlowCreateCoroutine roomFlowCreateCoroutine = new RoomFlowCreateCoroutine(tableNames, inTransaction, db, callable, null);
        return new ProducerFlow<R>(roomFlowCreateCoroutine);
    }

    public static final <R> Object executeInTransaction(RoomDatabase db, boolean inTransaction, CancellationSignal cancellationSignal, Callable<R> callable, Continuation<? super R> continuation) {
        try {
            Flowable dispatcher;
            // When both db.k() and db.g() are true, the callable runs at once without switching
            // dispatcher.
            if (db.isOpen() && db.inTransaction()) {
                return callable.call();
            }
            // A dispatcher carried by a TransactionElement in the caller's context is reused.
            // Otherwise inTransaction picks the transaction or query dispatcher.
            TransactionElement transactionElement = continuation.getContext().get(TransactionElement.o);
            if (transactionElement == null || (dispatcher = transactionElement.n) == null) {
                dispatcher =
                        inTransaction
                                ? AppUtils.getTransactionDispatcher(db)
                                : AppUtils.getQueryDispatcher(db);
            }
            // The caller suspends on a cancellable continuation while the callable runs in a job
            // launched on the chosen dispatcher.
            CancellableContinuation cancellableContinuation = new CancellableContinuation(IntrinsicsKt.intercepted(continuation), 1);
            cancellableContinuation.y();
            Job job = BuildersKt.launch(GlobalScope.INSTANCE, dispatcher, CoroutineStart.DEFAULT, new RoomCallableCoroutine(cancellableContinuation, null, dispatcher, callable, cancellationSignal));
            // The cancellation handler receives the job, dispatcher, callable and cancellation
            // signal.
            cancellableContinuation.r(new CancellationContinuation(job, dispatcher, callable, cancellationSignal));
            Object result = cancellableContinuation.x();
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            return result;
        } catch (Throwable throwable) {
            // Checked exceptions from call() propagate unwrapped.
            throw sneakyThrow(throwable);
        }
    }
    
    public static final <R> Object executeInTransactionCoroutine(RoomDatabase db, boolean inTransaction, Callable<R> callable, Continuation<? super R> continuation) {
        try {
            Flowable queryDispatcher;
            if (db.isOpen() && db.inTransaction()) {
                return callable.call();
            }
            TransactionElement o = continuation.getContext().get(TransactionElement.o);
            if (o == null || (queryDispatcher = o.n) == null) {
                queryDispatcher = inTransaction ? AppUtils.getTransactionDispatcher(db) : AppUtils.getQueryDispatcher(db);
            }
            // This variant takes no cancellation signal; the callable runs through BuildersKt.u on
            // the chosen dispatcher.
            return BuildersKt.u(queryDispatcher, new ExecuteCallableContinuation(callable, null), continuation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /** Rethrows any throwable, checked or not, without wrapping it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable is thrown as is. The return type
        // only lets callers write throw.
        throw (T) thrown;
    }
}
