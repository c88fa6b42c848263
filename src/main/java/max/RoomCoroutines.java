package max;

import android.os.CancellationSignal;

import java.util.concurrent.Callable;
import androidx.room.RoomDatabase;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.CoroutineStart;

public final class RoomCoroutines {
    /**
     * Returns a flow of the callable's result, rerun whenever one of tableNames changes; db must be non-null.
     */
    public static final <R> SuspendFlow<R> createFlow(RoomDatabase db, boolean inTransaction, String tableNames[], Callable<R> callable) {
        Intrinsics.checkNotNullParameter(db, "db");
        return RoomFlows.create(db, inTransaction, tableNames, callable);
    }

    public static final <R> Object executeInTransaction(RoomDatabase db, boolean inTransaction, CancellationSignal cancellationSignal, Callable<R> callable, Continuation<? super R> continuation) {
<<<<<<< ours
        // The cancellation signal is handed to the cursor query inside the callable; the query
        // itself runs like the variant without one.
        return executeInTransactionCoroutine(db, inTransaction, callable, continuation);
||||||| base
        try {
            Flowable dispatcher;
            // When both db.k() and db.g() are true, the callable runs at once without switching
            // dispatcher.
            if (db.isOpen() && db.inTransaction()) {
                return callable.call();
            }
            // A dispatcher carried by a TransactionElement in the caller's context is reused.
            // Otherwise inTransaction picks the transaction or query dispatcher.
            TransactionElement transactionElement = continuation.b().get(TransactionElement.o);
            if (transactionElement == null || (dispatcher = transactionElement.n) == null) {
                dispatcher =
                        inTransaction
                                ? AppUtils.getTransactionDispatcher(db)
                                : AppUtils.getQueryDispatcher(db);
            }
            // The caller suspends on a cancellable continuation while the callable runs in a job
            // launched on the chosen dispatcher.
            CancellableContinuation cancellableContinuation = new CancellableContinuation(ResultKt.y(continuation), 1);
            cancellableContinuation.y();
            Job job = BuildersKt.o(Dispatchers.l, dispatcher, 0, new RoomCallableCoroutine(cancellableContinuation, null, dispatcher, callable, cancellationSignal), 2, null);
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
=======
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
>>>>>>> theirs
    }

    public static final <R> Object executeInTransactionCoroutine(RoomDatabase db, boolean inTransaction, Callable<R> callable, Continuation<? super R> continuation) {
        try {
            // Already inside a transaction on this thread: run at once without switching thread.
            if (db.isOpen() && db.inTransaction()) {
                return callable.call();
            }
<<<<<<< ours
            // Otherwise inTransaction picks the transaction or the query executor.
            CoroutineDispatcher dispatcher = ExecutorsKt.from(inTransaction ? db.getTransactionExecutor() : db.getQueryExecutor());
            return BuildersKt.withContext(dispatcher, new Function2<Object, Object, Object>() {
                @Override
                public Object invoke(Object scope, Object cont) {
                    try {
                        return callable.call();
                    } catch (Throwable throwable) {
                        throw sneakyThrow(throwable);
                    }
                }
            }, continuation);
||||||| base
            TransactionElement o = continuation.b().get(TransactionElement.o);
            if (o == null || (queryDispatcher = o.n) == null) {
                queryDispatcher = inTransaction ? AppUtils.getTransactionDispatcher(db) : AppUtils.getQueryDispatcher(db);
            }
            // This variant takes no cancellation signal; the callable runs through BuildersKt.u on
            // the chosen dispatcher.
            return BuildersKt.u(queryDispatcher, new ExecuteCallableContinuation(callable, null), continuation);
=======
            TransactionElement o = continuation.getContext().get(TransactionElement.o);
            if (o == null || (queryDispatcher = o.n) == null) {
                queryDispatcher = inTransaction ? AppUtils.getTransactionDispatcher(db) : AppUtils.getQueryDispatcher(db);
            }
            // This variant takes no cancellation signal; the callable runs through BuildersKt.u on
            // the chosen dispatcher.
            return BuildersKt.u(queryDispatcher, new ExecuteCallableContinuation(callable, null), continuation);
>>>>>>> theirs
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
