/*
 * Coroutine body from a Kotlin suspend lambda that captures the roster entries and their
 * processor. invoke and create each build a fresh task with the same captures. invokeSuspend has
 * no suspension points: it builds at most one update operation per entry in a single pass and
 * hands the batch to applyOperations.
 */
package max;

import android.content.ContentProviderOperation;
import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.roster.RosterEntry;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;

/**
 * Fetches the vCard for each roster entry that isn't a group chat and applies the resulting
 * update operations to the stored roster data.
 */
@DebugMetadata(
        c = "com.cysadex.im.IMRosterProcessor$fetchVCardAndUpdateDbForRosterEntries$1",
        f = "IMRosterProcessor.kt",
        l = {},
        m = "invokeSuspend")
public final class RosterVCardUpdateTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List<RosterEntry> $entries;
    public final RosterProcessor this$0;

    @Override
    public Object invoke(Object obj, Object obj2) {
        // invoke runs the body at once on the new instance and returns Unit directly.
        RosterVCardUpdateTask task = new RosterVCardUpdateTask(this.$entries, this.this$0, (Continuation) obj2);
        task.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    public RosterVCardUpdateTask(List<RosterEntry> list, RosterProcessor rosterProcessor, Continuation<? super RosterVCardUpdateTask> continuation) {
        super(2, (Continuation) continuation);
        this.$entries = list;
        this.this$0 = rosterProcessor;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new RosterVCardUpdateTask(this.$entries, this.this$0, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ContentProviderOperation vCardOp;
        // A failed result rethrows here before any entry is touched.
        ResultKt.throwOnFailure(obj);
        Iterable iterable = this.$entries;
        RosterProcessor rosterProcessor = this.this$0;
        ArrayList arrayList = new ArrayList();
        for (Object obj2 : iterable) {
            // Group chat JIDs are skipped without any vCard fetch.
            if (!GroupChatRepository.isGroupChatJid(((RosterEntry) obj2).getJid().toString())) {
                ContentValues fetchVCard = rosterProcessor.fetchVCard(((RosterEntry) obj2).getJid());
                // A null vCard produces no operation. For example, three entries where one is a
                // group chat and one has no vCard give a batch of one.
                vCardOp = fetchVCard != null
                        ? ContentProviderOperation.newUpdate(ImRosterRepository.Companion.jidObjectToUri(((RosterEntry) obj2).getJid()))
                                .withValues(fetchVCard)
                                .build()
                        : null;
            } else {
                vCardOp = null;
            }
            if (vCardOp != null) {
                arrayList.add(vCardOp);
            }
        }
        // applyOperations is called even when the batch is empty.
        this.this$0.applyOperations(arrayList);
        return Unit.INSTANCE;
    }
}
