/*
 * Serves the LogDao call-list operations from a CallListTable and the dialer's Mailbox. Reads
 * return the mailbox's pendingRequests, and queryBatch refreshes that list from the table while
 * holding the mailbox's hostLock. Each insert first prunes entries older than a year, then writes
 * the row and broadcasts a change intent. Clearing deletes rows older than the newest stored
 * datetime and records that datetime in the mailbox's cached values. The Broadcaster is fetched
 * from Koin only when first needed.
 */
package max;
import org.koin.core.Koin;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import kotlin.Lazy;
import org.koin.core.component.KoinScopeComponent;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;
import kotlin.LazyThreadSafetyMode;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;

public final class CallListManager implements LogDao, KoinComponent {
    public static final AppLog2 log = new AppLog2(CallListManager.class);
    public final AppContextWrapper accountHolder;
    public final CallListTable repository;
    /**
     * Resolved once, on the first getValue call. SYNCHRONIZED mode makes concurrent first calls
     * share a single instance.
     */
    public final Lazy broadcaster;
    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    /**
     * May return null when the dialer has no mailbox. getCallList and queryBatch return null in
     * that case, but clearCallList throws through checkNotNull.
     */
    public final Mailbox getCallListState(){
        return this.accountHolder.getDialer().mailbox;
    }

    @Override
    public void clear() {
    }

    @Override
    public void commit() {
    }

    /**
     * Returns the list held on the mailbox without touching the database.
     */
    @Override
    public List<CallLogItem> getCallList() {
        List<CallLogItem> list;
        Mailbox mailbox = getCallListState();
        if (mailbox == null) {
            list = null;
        } else {
            list = mailbox.pendingRequests;
        }
        return list;
    }

    /**
     * Runs the load and the swap of pendingRequests under hostLock, so code that synchronizes on
     * the same lock never sees a half-done update. A null load leaves the previous list in place,
     * yet null is still returned to the caller.
     */
    @Override
    public List<CallLogItem> queryBatch(int limit) {
        List<CallLogItem> loadCallListFromDatabase;
        Mailbox mailbox = getCallListState();
        if (mailbox == null) {
            loadCallListFromDatabase = null;
        } else {
            synchronized (mailbox.hostLock) {
                loadCallListFromDatabase = loadCallListFromDatabase(limit);
                if (loadCallListFromDatabase != null) {
                    mailbox.pendingRequests = loadCallListFromDatabase;
                }
            }
        }
        return loadCallListFromDatabase;
    }

    @Override
    public void endTransaction() {
        AppLog2 loggerFor = log;
        Objects.requireNonNull(loggerFor);
        try {
            // The calls below do not declare the exception; this lets the catch compile
            if (false) {
                throw (AccountException) null;
            }
            // Both calls can throw AccountException; the catch below turns that into a warning, so
            // a missing account never escapes this method.
            this.accountHolder.getDialer().requireMailboxHandle();
            this.accountHolder.getDialer().requireMailboxHandle().updateThreadFlags(524289L, false);
        } catch (AccountException unused) {
            log.warn("Account does not exist");
        }
    }

    /**
     * The recorded clear mark only moves forward. Example: stored 1000, latest 1500 stores 1500;
     * latest 800 leaves 1000 in place.
     */
    @Override
    public void clearCallList() {
        log.info("Clear call list");
        long latestDatetime = this.repository.getLatestDatetime();
        this.repository.deleteOlderThan(latestDatetime);
        Mailbox mailbox = getCallListState();
        Intrinsics.checkNotNull(mailbox);
        Long asLong = mailbox.values.getAsLong("last_call_list_clear");
        // A missing value counts as 0, so the first clear writes whenever latestDatetime is
        // positive.
        long lastClear = 0;
        if (asLong != null) {
            lastClear = asLong.longValue();
        }
        if (latestDatetime > lastClear) {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put("last_call_list_clear", Long.valueOf(latestDatetime));
            mailbox.updateCachedValues(contentValues);
        }
    }

    @Override
    public void insert(ContentValues contentValues) {
        Calendar instance = Calendar.getInstance();
        // Calendar field 1 is YEAR, so rows older than one year before now are deleted before each
        // insert.
        instance.add(1, -1);
        this.repository.deleteOlderThan(instance.getTimeInMillis());
        // insertEntries takes a set, so the single row is wrapped in one.
        HashSet<ContentValues> hashSet = new HashSet<>();
        hashSet.add(contentValues);
        this.repository.insertEntries(hashSet);
        // Sending this intent is the first use of the lazy Broadcaster, which triggers its Koin
        // lookup.
        Intent intent = new Intent("com.cysadex.cp.New_Horizon_Communications_1216.CALL_LIST_CHANGED");
        ((Broadcaster) this.broadcaster.getValue()).send(intent);
    }

    /**
     * Returns null when queryRecent gives no cursor. Otherwise it builds one CallLogItem per row
     * and returns them. The cursor is closed through closeFinally on both success and failure.
     */
    @lombok.SneakyThrows
    public final List<CallLogItem> loadCallListFromDatabase(int maxNumber) {
        ArrayList arrayList;
        Cursor queryRecent = this.repository.queryRecent(maxNumber);
        List<CallLogItem> list = null;
        if (queryRecent != null) {
            Closeable closeable = queryRecent;
            try {
                Cursor cursor = (Cursor) closeable;
                log.info("Loaded call history from database: maxNumber=" + maxNumber + ", cursor count=" + cursor.getCount());
                ArrayList arrayList2 = new ArrayList(cursor.getCount());
                // The same map is passed to every row's loader as presenceCache for the whole
                // load.
                HashMap hashMap = new HashMap<>();
                while (cursor.moveToNext()) {
                    LoginStateKt loginState = LoginStateKt.INSTANCE;
                    // Checked before each row, so a logout mid-load ends the loop and returns the
                    // items built so far instead of failing.
                    if (!LoginStateKt.isLoggedIn()) {
                        break;
                    }
                    Intrinsics.checkNotNullParameter(cursor, "cursor");
                    Intrinsics.checkNotNullParameter(hashMap, "presenceCache");
                    // runBlocking holds this thread until the row's loader finishes, so the cursor
                    // is not moved while the loader still reads the current row.
                    arrayList2.add(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new CallLogItemLoader(cursor, hashMap, null)));
                }
                AppLog2 loggerFor = log;
                LoginStateKt loginState2 = LoginStateKt.INSTANCE;
                loggerFor.info("Loaded call history with presence, isLoggedIn=" + LoginStateKt.isLoggedIn());
                arrayList = arrayList2;
            } catch (Throwable th) {
                // Closes the cursor, keeping th as the primary error, then rethrows th unchanged.
                CloseableKt.closeFinally(closeable, th);
                throw th;
            }
            CloseableKt.closeFinally(closeable, null);
            list = arrayList;
        }
        return list;
    }

    public CallListManager(AppContextWrapper accountHolderR, CallListTable repositoryR) {
        // Only the repository is null-checked; no Koin lookup happens in the constructor.
        Intrinsics.checkNotNullParameter(repositoryR, "callListRepository");
        this.accountHolder = accountHolderR;
        this.repository = repositoryR;
        broadcaster = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new Function0<Object>() {
            @Override
            public final Object invoke() {
                KoinComponent component = CallListManager.this;
                // Uses the component's own scope when it is a KoinScopeComponent, otherwise the
                // Koin root scope, and asks for a Broadcaster with no qualifier or parameters.
                return (component instanceof KoinScopeComponent ? ((KoinScopeComponent) component).getScope() : component.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(Broadcaster.class), null, null);
            }
        });
    }
}
