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
        // The cancellation signal is handed to the cursor query inside the callable; the query
        // itself runs like the variant without one.
        return executeInTransactionCoroutine(db, inTransaction, callable, continuation);
    }

    public static final <R> Object executeInTransactionCoroutine(RoomDatabase db, boolean inTransaction, Callable<R> callable, Continuation<? super R> continuation) {
        try {
            // Already inside a transaction on this thread: run at once without switching thread.
            if (db.isOpen() && db.inTransaction()) {
                return callable.call();
            }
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
