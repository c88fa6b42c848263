package max;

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

    public void reset() {
        ((CallLogRefresher) getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(CallLogRefresher.class), null, null)).refresh();
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
