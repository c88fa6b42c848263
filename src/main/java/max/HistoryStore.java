package max;

import android.content.Intent;
import kotlin.jvm.internal.Reflection;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

/** The account's call history (the call_list rows): clear deletes it, reset reloads the call log view. */
public final class HistoryStore implements ClearableStore, KoinComponent {
    @Override
    public void clear() {
        CallListTable table = (CallListTable) getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(CallListTable.class), null, null);
        // Every row is dated at or before the largest time.
        table.deleteOlderThan(Long.MAX_VALUE);
    }

    /**
     * The call log view reloads from the cleared rows. Nothing is asked of the server: the logout has stopped the
     * mailbox's work threads, and a call list sync would start new ones, logged in again with the stored token.
     */
    public void reset() {
        ((Broadcaster) getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(Broadcaster.class), null, null))
                .send(new Intent("com.cysadex.cp.New_Horizon_Communications_1216.CALL_LIST_CHANGED"));
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
