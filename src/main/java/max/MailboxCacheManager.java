/*
 * Owns the one in-memory message cache for the current mailbox and the on-disk cache directories
 * of all mailboxes. The constructor resolves dispatchers through Koin to build a background
 * coroutine scope and registers a media-mount receiver with itself. Cache access and
 * stale-directory removal are synchronized on the instance, so they never interleave; the cache is
 * built on demand from the latest mailbox and dropped when that mailbox disappears. Work passed to
 * execute or launch runs asynchronously on the background scope.
 */
package max;

import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import org.koin.core.component.KoinComponent;
import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class MailboxCacheManager implements KoinComponent {
    public static final AppLog2 logger = new AppLog2(MailboxCacheManager.class);
    public final Context context;
    public final CacheDirectoryManager directoryManager;
    public final MailboxRepository mailboxDatabase;
    public final MediaMountedReceiver contextInitializer;
    /**
     * Synchronized lazy holder for CoroutineDispatchers; the constructor reads it, so the Koin
     * lookup happens during construction.
     */
    public final Lazy serviceLazy;
    public final MailboxStore accountStore;
    public final CoroutineScope scope;
    /**
     * Current mailbox cache; null until getOrCreateCache builds one, and reset to null by
     * removeStaleCaches when its mailbox is gone.
     */
    public MessageCache cache;

    public MailboxCacheManager(Context context, MailboxRepository mailboxDatabase, MailboxStore accountStore, CacheDirectoryManager directoryManager) {
        this.context = context;
        this.mailboxDatabase = mailboxDatabase;
        this.accountStore = accountStore;
        this.directoryManager = directoryManager;
        this.serviceLazy = LazyKt.lazy(kotlin.LazyThreadSafetyMode.SYNCHRONIZED, (Function0) new KoinServiceLookup((KoinComponent) this, (Qualifier) null, (Function0) null));
        this.scope = CoroutineScopeKt.CoroutineScope(((CoroutineDispatchers) this.serviceLazy.getValue()).getDispatchers().background());
        // All other fields are assigned before the receiver, which gets a reference to this
        // manager, is created and registered.
        this.contextInitializer = new MediaMountedReceiver(this);
        this.contextInitializer.register(context);
    }

    /**
     * Builds the set of existing mailbox numbers, then deletes each subdirectory, under both the
     * directory manager's cache root and the app cache directory, whose name is not in that set.
     */
    public final synchronized void removeStaleCaches() {
        AppLog2 cachesLogger = logger;
        cachesLogger.info("Remove any out of date cache directories");
        HashSet hashSet = new HashSet();
        Cursor mailboxNumbers = this.mailboxDatabase.queryMailboxNumbers();
        // A null cursor leaves the set empty, which makes every subdirectory of both roots count
        // as stale.
        if (mailboxNumbers != null) {
            int numberColumn = mailboxNumbers.getColumnIndexOrThrow("number");
            while (mailboxNumbers.moveToNext()) {
                hashSet.add(mailboxNumbers.getString(numberColumn));
            }
            mailboxNumbers.close();
        }
        File[] baseDirectories = {this.directoryManager.getCacheRoot(this.context), this.context.getCacheDir()};
        int i = 0;
        int length = baseDirectories.length;
        while (i < length) {
            File directory = baseDirectories[i];
            i++;
            // A root may be null, and list() returns null when the path cannot be listed; both
            // cases are skipped.
            if (directory != null) {
                String[] entries = directory.list();
                if (entries != null) {
                    int entryCount = entries.length;
                    int entryIndex = 0;
                    while (entryIndex < entryCount) {
                        String mailboxNumber = entries[entryIndex];
                        ++entryIndex;
                        // Directories of mailboxes that no longer exist are deleted
                        if (!hashSet.contains(mailboxNumber) && new File(directory, mailboxNumber).isDirectory()) {
                            File cachedData = new File(directory, mailboxNumber);
                            try {
                                this.directoryManager.delete(cachedData);
                            } catch (IOException e) {
                                // A failed delete is logged and the loop goes on with the next
                                // entry.
                                logger.errorWithThrowable("Exception while trying to delete " + cachedData, e);
                            }
                        }
                    }
                }
            }
        }

        // Example: a cache named "5" while the set is {"7"} is dropped, so the next
        // getOrCreateCache rebuilds it.
        if (this.cache != null) {
            MessageCache current = this.cache;
            String number;
            if (current == null) {
                number = null;
            } else {
                number = current.cachePaths.cacheName;
            }

            if (!CollectionsKt.contains(hashSet, number)) {
                this.cache = null;
            }
        }

    }

    public final synchronized MessageCache getCache() {
        return this.cache;
    }

    /**
     * Returns the current cache, or builds one for the number in the first row of the
     * latest-mailbox query and keeps it as current.
     */
    public final synchronized MessageCache getOrCreateCache() {
        MessageCache messageCache = getCache();

        if (messageCache == null) {
            logger.info("Create a new cache for mailbox");
            MessageIndex index = new MessageIndex(this.accountStore);
            Cursor cursor = this.mailboxDatabase.queryLatestMailbox();
            String number = null;
            if (cursor != null) {
                Throwable error = null;
                // closeFinally closes the cursor on every path and keeps a close failure from
                // hiding the original exception.
                try {
                    number = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("number")) : null;
                } catch (Throwable e) {
                    error = e;
                    throw e;
                } finally {
                    CloseableKt.closeFinally(cursor, error);
                }
            }
            // A null cursor, an empty result or a null number all end here, with no cache stored.
            if (number == null) {
                throw new IllegalArgumentException("Can't create a cache for a non-existent mailbox");
            }

            messageCache = new MessageCache(index, new MessageFileCache(number, this.accountStore, this.context,
                    this.directoryManager), this.directoryManager);
            this.cache = messageCache;
        }

        return messageCache;
    }

    /**
     * Calls getOrCreateCache once per mailbox row, so the list has one entry per row; the monitor
     * is reentrant, so the nested synchronized call does not block.
     */
    public final synchronized List<MessageCache> getAllCaches() {
        List<MessageCache> messageCaches;

        messageCaches = new ArrayList<>();
        Cursor cursor = this.mailboxDatabase.queryMailboxNumbers();
        if (cursor != null) {
            Throwable error = null;
            try {
                while (cursor.moveToNext()) {
                    messageCaches.add(getOrCreateCache());
                }
            } catch (Throwable e) {
                error = e;
                throw e;
            } finally {
                CloseableKt.closeFinally(cursor, error);
            }
        }

        return messageCaches;
    }

    /** Runs the task on the background scope; see launch. */
    public final void execute(Function0<Unit> task) {
        launch(task);
    }

    /** Deletes the cache directories of mailboxes that no longer exist. */
    public final void cleanup() {
        removeStaleCaches();
    }

    /**
     * Returns without waiting; the action runs on the background scope, started in default mode.
     */
    public final void launch(Function0<Unit> action) {
        logger.info("Launch coroutine");
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LaunchContinuation(action, null));
    }

    @Override
    public org.koin.core.Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
