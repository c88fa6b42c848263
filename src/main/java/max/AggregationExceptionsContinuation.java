/*
 * Coroutine body that reads the contacts provider's aggregation exceptions and returns them as a
 * list of AggregationException objects, one per row. The coroutine machinery calls create or
 * invoke to get a fresh instance bound to the same NativeContactsHelper, and invokeSuspend then
 * does all the work in one pass with no suspension points. The helper's logFile must be
 * initialized before a cursor comes back, or the read fails after every row has been collected.
 */
package max;

import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;
import kotlin.io.CloseableKt;
import kotlin.ResultKt;

@DebugMetadata(c = "com.cysadex.contacts.repository.NativeContactsHelper$getAggregationExceptions$2", f = "NativeContactsHelper.kt", l = {}, m = "invokeSuspend")
public final class AggregationExceptionsContinuation extends SuspendLambda implements Function2 {
    public final NativeContactsHelper this$0;

    @Override
    public Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // Runs a fresh instance rather than this one, so each invocation starts from clean
        // coroutine state.
        return new AggregationExceptionsContinuation(this.this$0, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
    }

    // Reads all aggregation exceptions from the contacts provider.
    @Override
    public final Object invokeSuspend(Object $result) {
        // A failure carried in the resumed value is rethrown before any query runs.
        ResultKt.throwOnFailure($result);
        List result = new ArrayList<>();
        Cursor cursor = this.this$0.context.getContentResolver()
                .query(ContactsContract.AggregationExceptions.CONTENT_URI,
                new String[]{"raw_contact_id1", "raw_contact_id2", "type"}, null, null, null);
        // A null cursor from the resolver gives an empty list and writes no log line.
        if (cursor != null) {
            NativeContactsHelper helper = this.this$0;
            try {
                while (cursor.moveToNext()) {
                    // Column indices 0, 1 and 2 follow the order of the projection array passed to
                    // query.
                    long rawContactId1 = cursor.getLong(0);
                    long rawContactId2 = cursor.getLong(1);
                    int type = cursor.getInt(2);
                    result.add(new AggregationException(rawContactId1, rawContactId2, type));
                }
                LogFile logFile = helper.logFile;
                // Reading an uninitialized lateinit logFile throws here, and the catch below then
                // closes the cursor before the exception propagates.
                if (logFile == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("logFile");
                    throw null;
                }
                logFile.write("Found: " + cursor.getCount() + " aggregation exceptions");
            } catch (Throwable e) {
                // On any failure the cursor is closed with that failure attached as the cause, and
                // the original throwable is rethrown; the normal path closes it afterwards with no
                // cause.
                try {
                    throw e;
                } finally {
                    CloseableKt.closeFinally(cursor, e);
                }
            }
            CloseableKt.closeFinally(cursor, null);
        }
        return result;
    }

    public AggregationExceptionsContinuation(NativeContactsHelper $receiver, Continuation<? super AggregationExceptionsContinuation> continuation) {
        // Arity 2 matches Function2's two arguments, the scope and the completion.
        super(2, (Continuation) continuation);
        this.this$0 = $receiver;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new AggregationExceptionsContinuation(this.this$0, (Continuation) completion);
    }
}
