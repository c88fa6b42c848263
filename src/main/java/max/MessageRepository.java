/*
 * Implements DownloadManager on top of a message store, a cache manager, an account manager and a
 * settings repository, all reached through the AppContextWrapper. Most writes follow the same
 * path: update rows in the store, queue a cache update, request sync type 1, broadcast
 * MESSAGES_CHANGED for the folder, and record an analytics event. Queries return cursors, and most
 * of them are registered with CursorRegistry. Broadcaster and TimeProvider are resolved once,
 * lazily, through Koin. AnalyticsTracker, CosSettings and CallStatsReporter are looked up on each
 * call, from this component's scope or else the root scope.
 */
package max;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.cysadex.analytics.Analytics;

import java.util.ArrayList;
import java.util.Objects;
import kotlin.LazyKt;
import kotlin.Lazy;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.Koin;
import kotlin.reflect.KClass;
import kotlin.jvm.internal.Reflection;
import kotlin.io.CloseableKt;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;

public final class MessageRepository implements DownloadManager, KoinComponent {

    public static final AppLog2 log = new AppLog2(MessageRepository.class);
    /**
     * Gives access to every collaborator: getCodecRegistry returns the MailboxStore,
     * getContactStore the MailboxCacheManager, getDialer the MailboxAccountManager and
     * getCallTransfer the MailboxRepository.
     */
    public final AppContextWrapper database;

    /**
     * Resolves a Broadcaster through JwClientProvider on first read; SYNCHRONIZED mode makes
     * concurrent first reads share one initialization.
     */
    public final Lazy clientLazy;
    /**
     * Resolves a TimeProvider through VoiceClientProvider on first read; refreshMailbox is the
     * only method that reads it.
     */
    public final Lazy mailboxLazy;


    public MessageRepository(AppContextWrapper database) {
        this.database = database;

        kotlin.LazyThreadSafetyMode lazyThreadSafetyMode = kotlin.LazyThreadSafetyMode.SYNCHRONIZED;
        clientLazy = LazyKt.lazy(lazyThreadSafetyMode, new JwClientProvider(this, null, null));
        mailboxLazy = LazyKt.lazy(lazyThreadSafetyMode, new VoiceClientProvider(this, null, null));
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    /**
     * Folder 1 maps to MESSAGES_URI and every other folder to ALT_MESSAGES_URI. The broadcast
     * carries syncdone=false and goes out through the lazily resolved Broadcaster.
     */
    public final void notifyMessagesChanged(int folder) {
        Uri messageUri;
        if (folder == 1) {
            messageUri = MessagesContract.MESSAGES_URI;
        } else {
            messageUri = MessagesContract.ALT_MESSAGES_URI;
        }

        log.info("Send EXTRA_SYNC_DONE intent");
        Intent intent = new Intent("com.cysadex.cp.New_Horizon_Communications_1216.MESSAGES_CHANGED", messageUri);
        intent.putExtra("syncdone", false);
        ((Broadcaster) this.clientLazy.getValue()).send(intent);
    }

    /**
     * Resets the mailbox's last sync times only when isSyncInProgress(1) is false. A null mailbox,
     * or a MailboxNotFoundException thrown during the account lookup, is logged and the method
     * returns normally.
     */
    public final void resetLastSyncTime() {
        AppLog2 log = MessageRepository.log;
        Objects.requireNonNull(log);
        try {
            // Lets the compiler accept the catch below.
            if (false) {
                throw (MailboxNotFoundException) null;
            }
            if (!this.database.getDialer().getWorkRequestManager().mainThread.isSyncInProgress(1)) {
                Objects.requireNonNull(log);
                Mailbox mailbox = this.database.getDialer().mailbox;
                if (mailbox != null) {
                    mailbox.resetLastSyncTimes();
                } else {
                    log.error("Unable to reset last mailbox sync time");
                }
            }
        } catch (MailboxNotFoundException e) {
            MessageRepository.log.error("Unable to reset last mailbox sync time");
        }
    }

    /**
     * A cached body whose class no longer matches is deleted from the cache and read once more. If
     * that second read, or anything else here, fails, the error is logged and rethrown wrapped in
     * a RuntimeException.
     */
    @Override
    public MessageBody getMessageBody(long messageId) {
        Objects.requireNonNull(log);
        try {
            MessageCache cache = this.database.getContactStore().getOrCreateCache();
            MessageBody item;
            try {
                item = cache.getMessageBody(messageId);
            } catch (ClassCastException e) {
                log.info("Video message " + messageId + " body changed class - deleting from cache");
                cache.deleteMessage(messageId);
                item = cache.getMessageBody(messageId);
            }
            return item;
        } catch (Exception e) {
            log.errorWithThrowable("Bad message body cached", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Sets read and client_changed_read to 1 on all of folder 1, then requests sync type 1,
     * broadcasts for folder 1 and tracks the event. Unlike the delete methods, it queues no cache
     * update.
     */
    @Override
    public void markAllRead() {
        Objects.requireNonNull(log);
        ContentValues values = new ContentValues();
        Integer one = 1;
        values.put("read", one);
        values.put("client_changed_read", one);
        this.database.getCodecRegistry().updateFolder(1, values);
        this.database.getDialer().requestSync(1L);
        this.notifyMessagesChanged(1);
        ((AnalyticsTracker) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null)).trackEvent("VM mark all (un)read");
    }

    /**
     * Returns the commportal_id column of the message's row. When the cursor is null or empty, it
     * logs an error and returns null. The cursor is closed on the normal path and also when an
     * exception is rethrown.
     */
    @Override
    public String getCommPortalId(long messageId) {
        Cursor cursor = this.database.getCodecRegistry().queryCommPortalId(messageId);
        String string;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                string = cursor.getString(cursor.getColumnIndexOrThrow("commportal_id"));
            } else {
                MailboxStore.LOG.error("Unable to find the CommPortal id for message with id " + messageId);
                string = null;
            }
        } catch (Throwable e) {
            CloseableKt.closeFinally(cursor, e);
            throw e;
        }
        CloseableKt.closeFinally(cursor, null);
        return string;
    }

    /**
     * requestPriorityDownload(-1) stores -1 on the cache it gets or creates and sets the mailbox
     * priority to null. The step after it then sets the current cache's priority to -1 as well, if
     * such a cache exists.
     */
    @Override
    public void clearPriority() {
        requestPriorityDownload(-1L, false);
        MessageCache cache = this.database.getContactStore().getCache();
        if (cache != null) {
            PriorityDownload priority = cache.priority;
            Objects.requireNonNull(priority);
            Objects.requireNonNull(PriorityDownload.LOG);
            priority.priorityMessageId = -1L;
        }
    }

    /**
     * Folder 2; queryInbox reads folder 1.
     */
    @Override
    public Cursor queryAll() {
        return this.queryFolder(2);
    }

    /**
     * A cached body that is not a StreamCacheEntry is not retried as it is in getMessageBody; it ends up as
     * a RuntimeException.
     */
    @Override
    public StreamCacheEntry getFax(long messageId) {
        try {
            return (StreamCacheEntry) this.database.getContactStore().getOrCreateCache().getMessageBody(messageId);
        } catch (Exception e) {
            log.errorWithThrowable("Failed to retrieve fax", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Marks the folder's rows with deletedValues and leaves the rows in place, then refreshes the
     * folder's cache in the background, requests sync type 1 and broadcasts. Folder 1 is tracked
     * as "VM deleted all" and any other folder as "VM deleted all permanently".
     */
    @Override
    public void deleteAll(int folder) {
        log.info("Delete all messages for folder " + folder);
        ContentValues values = deletedValues();

        this.database.getCodecRegistry().updateFolder(folder, values);

        MailboxCacheManager cacheManager = this.database.getContactStore();
        cacheManager.launch(new FolderCacheUpdate(cacheManager));
        this.database.getDialer().requestSync(1L);
        this.notifyMessagesChanged(folder);
        String event;
        if (folder == 1) {
            event = "VM deleted all";
        } else {
            event = "VM deleted all permanently";
        }

        ((AnalyticsTracker) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null)).trackEvent(event);
    }

    /**
     * Runs MailboxStore's shared raw query with the folder number as its single bound argument.
     * The static query string must have been set first; otherwise a Kotlin
     * UninitializedPropertyAccessException is thrown. The cursor is registered with CursorRegistry
     * before it is returned.
     */
    @Override
    public Cursor queryFolder(int folder) {
        MailboxStore store = this.database.getCodecRegistry();
        Objects.requireNonNull(store);
        AppLog2 storeLog = MailboxStore.LOG;
        if (MailboxStore.msgListRawQueryString == null) {
            Intrinsics.throwUninitializedPropertyAccessException("msgListRawQueryString");
            throw null;
        }
        Objects.requireNonNull(storeLog);
        SQLiteDatabase db = store.getDatabase();
        String query = MailboxStore.msgListRawQueryString;
        if (query == null) {
            Intrinsics.throwUninitializedPropertyAccessException("msgListRawQueryString");
            throw null;
        }
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(folder)});
        CursorRegistry registry = CursorRegistry.INSTANCE;
        Intrinsics.checkNotNull(cursor);
        registry.register(cursor);
        return cursor;
    }

    /**
     * Sets lastUnreadId to -1 in every cache the manager returns; -1 is the same no-message value
     * that setPlaying uses.
     */
    @Override
    public void clearInUse() {
        AppLog2 log = MessageRepository.log;
        Objects.requireNonNull(log);
        MailboxCacheManager cacheManager = this.database.getContactStore();
        log.info("Mark no files as in use, across all caches");
        for (MessageCache cache : (ArrayList<MessageCache>) (ArrayList) cacheManager.getAllCaches()) {
            AppLog2 cacheLog = MessageRepository.log;
            Objects.toString(cache);
            Objects.requireNonNull(cacheLog);
            Objects.requireNonNull(cache);
            Objects.requireNonNull(MessageCache.LOG);
            cache.lastUnreadId = -1L;
        }
    }

    /**
     * Marks only the current cache; when there is none, it logs a warning and changes nothing.
     */
    @Override
    public void markInUse(long messageId) {
        AppLog2 log = MessageRepository.log;
        Objects.requireNonNull(log);
        MessageCache cache = this.database.getContactStore().getCache();
        if (cache == null) {
            log.warn("Unable to find cache");
        } else {
            Objects.requireNonNull(MessageCache.LOG);
            cache.lastUnreadId = messageId;
        }
    }

    /**
     * A messageId of -1 means no priority: the cache stores -1 and the mailbox stores null. For ID
     * 42, both store 42, and a mailbox with a WorkRequestManager is asked to update the download
     * priority, passing the attachment flag along. With no mailbox, only the cache is set and an
     * error is logged.
     */
    @Override
    public void requestPriorityDownload(long messageId, boolean downloadAttachment) {
        MessageLogger3.info("Set the priority message to ", messageId, log);
        PriorityDownload priority = this.database.getContactStore().getOrCreateCache().priority;
        Objects.requireNonNull(priority);
        Objects.requireNonNull(PriorityDownload.LOG);
        priority.priorityMessageId = messageId;
        Mailbox mailbox = this.database.getDialer().mailbox;
        if (mailbox != null) {
            mailbox.priorityMessageId = messageId != -1L ? Long.valueOf(messageId) : null;
            if (mailbox.workRequestManager != null) {
                MessageLogger3.info("Ask the sync thread to download the priority message with ID: ", messageId, Mailbox.LOG);
                WorkRequestManager requestManager = mailbox.workRequestManager;
                Intrinsics.checkNotNull(requestManager);
                requestManager.updateDownloadPriority(messageId, downloadAttachment);
            }
        } else {
            MailboxAccountManager.LOG.error("Mailbox not found!");
        }
    }

    /**
     * Runs the store's prepared count statement; checkNotNull throws a NullPointerException if
     * that statement was never prepared.
     */
    @Override
    public long countMessages() {
        SQLiteStatement statement = this.database.getCodecRegistry().statements.countStatement;
        Intrinsics.checkNotNull(statement);
        return statement.simpleQueryForLong();
    }

    /**
     * Builds the body URL from the message's commportal_id, and uses "0" when no row is found. An
     * expired session, a missing WorkRequestManager or a missing mailbox each leads to an empty
     * string, which parses to an empty Uri and not to null.
     */
    @Override
    public Uri getMessageUrl(int limitFileDownloadBytes, long messageId) {
        Objects.requireNonNull(log);
        MailboxAccountManager accountManager = this.database.getDialer();
        Objects.requireNonNull(accountManager);
        AppLog2 accountLog = MailboxAccountManager.LOG;
        Objects.requireNonNull(accountLog);
        Mailbox mailbox = accountManager.mailbox;
        String url;
        if (mailbox != null) {
            if (mailbox.workRequestManager != null) {
                AppLog2 mailboxLog = Mailbox.LOG;
                Objects.requireNonNull(mailboxLog);
                WorkRequestManager requestManager = mailbox.workRequestManager;
                Intrinsics.checkNotNull(requestManager);
                Cursor cursor = requestManager.mainThread.messageStore.queryCommPortalId(messageId);

                String commPortalId;
                if (cursor != null && cursor.moveToFirst()) {
                    commPortalId = cursor.getString(cursor.getColumnIndexOrThrow("commportal_id"));
                } else {
                    commPortalId = "0";
                }

                // The cursor is closed here, before the URL is built, because no later path uses
                // it.
                if (cursor != null) {
                    cursor.close();
                }

                WorkRequestManager currentManager = mailbox.workRequestManager;
                Intrinsics.checkNotNull(currentManager);
                CommPortalSession urlBuilder = currentManager.mainThread.urlBuilder;
                try {
                    // Lets the compiler accept the catch below.
                    if (false) {
                        throw (SessionExpiredException) null;
                    }
                    Intrinsics.checkNotNull(commPortalId);
                    url = urlBuilder.buildMessageUrl(4, limitFileDownloadBytes, commPortalId, true);
                    mailboxLog.info("URL of message body: " + url);
                } catch (SessionExpiredException e) {
                    Mailbox.LOG.errorWithThrowable("Session expired", e);
                    url = "";
                }
            } else {
                Mailbox.LOG.error("Missing WorkRequestManager for mailbox " + mailbox);
                url = "";
            }
        } else {
            accountLog.error("Mailbox not found!");
            url = "";
        }

        Uri uri = Uri.parse(url);
        Intrinsics.checkNotNullExpressionValue(uri, "parse(url)");
        return uri;
    }

    /**
     * Applies the same steps as deleteAll to one row and chooses the event name by folder in the
     * same way. The event parameters come from loadAnalytics, minus the DeletedStatus key.
     */
    @Override
    public void deleteMessage(int folder, long messageId) {
        log.info("Delete message " + messageId);
        ContentValues values = deletedValues();
        this.database.getCodecRegistry().updateMessage(messageId, values);
        MailboxCacheManager cacheManager = this.database.getContactStore();
        cacheManager.launch(new MessageCacheUpdate(cacheManager, messageId));
        this.database.getDialer().requestSync(1L);
        this.notifyMessagesChanged(folder);
        // Runs after updateMessage, so the row is read once the delete flags have been written.
        Analytics analytics = this.loadAnalytics(messageId);
        analytics.remove("DeletedStatus");
        String event;
        if (folder == 1) {
            event = "VM deleted";
        } else {
            event = "VM deleted permanently";
        }

        AnalyticsTracker.trackEventWithAnalytics((AnalyticsTracker) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null), event, analytics, false, false, 12);
    }

    /**
     * Resets the last sync times before flagging the row undeleted. The broadcast is for folder 2,
     * whichever folder the caller has in view, and the event is "VM restored".
     */
    @Override
    public void undeleteMessage(long messageId) {
        log.info("Undelete message " + messageId);
        this.resetLastSyncTime();
        ContentValues values = undeletedValues();
        this.database.getCodecRegistry().updateMessage(messageId, values);
        MailboxCacheManager cacheManager = this.database.getContactStore();
        cacheManager.launch(new MessageCacheUpdate(cacheManager, messageId));
        this.database.getDialer().requestSync(1L);
        this.notifyMessagesChanged(2);
        Analytics analytics = this.loadAnalytics(messageId);
        analytics.remove("DeletedStatus");
        AnalyticsTracker.trackEventWithAnalytics((AnalyticsTracker) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null), "VM restored", analytics, false, false, 12);
    }

    /**
     * The folder-wide form of undeleteMessage, fixed to folder 2 and tracked without per-message
     * parameters.
     */
    @Override
    public void undeleteAll() {
        log.info("Undelete All messages");
        this.resetLastSyncTime();
        ContentValues values = undeletedValues();
        this.database.getCodecRegistry().updateFolder(2, values);
        MailboxCacheManager cacheManager = this.database.getContactStore();
        cacheManager.launch(new FolderCacheUpdate(cacheManager));
        this.database.getDialer().requestSync(1L);
        this.notifyMessagesChanged(2);
        ((AnalyticsTracker) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null)).trackEvent("VM restored all");
    }

    /**
     * The visibility change runs as a coroutine in the settings repository's scope. For a visible
     * folder the broadcast is sent right after launch, without waiting for the task; hiding a
     * folder sends nothing.
     */
    @Override
    public void setFolderVisible(int folder, boolean visible) {
        log.info("Set mailbox for folder " + folder + " to be visible: " + visible);
        MailboxRepository settingsStore = this.database.getCallTransfer();
        BuildersKt.launch(settingsStore.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SetFolderVisibleTask(settingsStore, folder, visible, null));
        if (visible) {
            this.notifyMessagesChanged(folder);
        }
    }

    /**
     * Picks the sync type. Folder 1, with voicemail allowed: sync=true gives type 3. sync=false
     * gives type 3 only when no sync is in progress and the last sync is over 60 s old; in every
     * other case it broadcasts MESSAGE_LIST_CHANGED and gives type 1. Any other folder, or
     * voicemail not allowed, gives type 9.
     */
    @Override
    public void refreshMailbox(int folder, boolean sync) {
        Objects.requireNonNull(log);
        try {
            // Lets the compiler accept the catch below.
            if (false) {
                throw (MailboxNotFoundException) null;
            }
            long syncType;
            decide: {
                if (folder == 1 && ((CosSettings) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope()
                        : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null)).isVoicemailAllowed()) {
                    WorkRequestManager requestManager = this.database.getDialer().getWorkRequestManager();
                    ContentValues values = this.database.getCallTransfer().getLatestMailboxValues();
                    Intrinsics.checkNotNull(values);
                    Long lastSync = values.getAsLong("last_mailbox_sync");
                    boolean syncInProgress = requestManager.mainThread.isSyncInProgress(1);
                    if (!sync) {
                        if (!syncInProgress) {
                            Objects.requireNonNull((TimeProvider) this.mailboxLazy.getValue());
                            // With last_mailbox_sync at 1,000,000 and now at 1,050,000, the
                            // current time does not exceed 1,060,000, so the code falls through to
                            // the broadcast and type 1.
                            if (System.currentTimeMillis() > lastSync + 60000L) {
                                syncType = 3L;
                                break decide;
                            }
                        }
                        Intent intent = new Intent("com.cysadex.cp.New_Horizon_Communications_1216.MESSAGE_LIST_CHANGED");
                        ((Broadcaster) this.clientLazy.getValue()).send(intent);
                        syncType = 1L;
                    } else {
                        syncType = 3L;
                    }
                } else {
                    syncType = 9L;
                }
            }
            this.database.getDialer().requestSync(syncType);
        } catch (MailboxNotFoundException e) {
            MessageRepository.log.warn("Account does not exist");
        }
    }

    /**
     * Same initialization check and cursor registration as queryFolder, but uses MailboxStore's
     * second raw query bound to the values 1 and 2.
     */
    @Override
    public Cursor queryUnfiltered() {
        MailboxStore store = this.database.getCodecRegistry();
        Objects.requireNonNull(store);
        AppLog2 storeLog = MailboxStore.LOG;
        if (MailboxStore.msgListRawQueryStringWithoutType == null) {
            Intrinsics.throwUninitializedPropertyAccessException("msgListRawQueryStringWithoutType");
            throw null;
        }
        Objects.requireNonNull(storeLog);
        SQLiteDatabase db = store.getDatabase();
        String query = MailboxStore.msgListRawQueryStringWithoutType;
        if (query == null) {
            Intrinsics.throwUninitializedPropertyAccessException("msgListRawQueryStringWithoutType");
            throw null;
        }
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(1), String.valueOf(2)});
        CursorRegistry registry = CursorRegistry.INSTANCE;
        Intrinsics.checkNotNull(cursor);
        registry.register(cursor);
        return cursor;
    }

    @Override
    public Cursor queryInbox() {
        return this.queryFolder(1);
    }

    /**
     * Inbox messages of type 0 or 4, newest first.
     */
    @Override
    public Cursor getVoicemailCursor() {
        return queryInboxOfTypes(new String[]{"0", "4"});
    }

    /**
     * Inbox messages of type 2, newest first.
     */
    @Override
    public Cursor getFaxCursor() {
        return queryInboxOfTypes(new String[]{"2"});
    }

    /** The visible inbox messages of the given types, newest first, registered like queryFolder's. */
    private Cursor queryInboxOfTypes(String[] types) {
        // For types {"0","4"}, this builds "?,?" and args {"1","0","4"}: the first argument binds
        // folder=? to the inbox, and the rest fill the IN list in order.
        StringBuilder in = new StringBuilder();
        String[] args = new String[types.length + 1];
        args[0] = "1";
        for (int i = 0; i < types.length; i++) {
            in.append(i == 0 ? "?" : ",?");
            args[i + 1] = types[i];
        }
        Cursor cursor = this.database.getCodecRegistry().getDatabase().rawQuery(
            "SELECT * FROM messages WHERE (folder=?) AND (deleted=0) AND (undeleted=0) AND (type IN ("
                + in + ")) ORDER BY date DESC", args);
        CursorRegistry.INSTANCE.register(cursor);
        return cursor;
    }

    /**
     * Lets the store read folders 1 and 2 together.
     */
    @Override
    public Cursor queryAllFolders() {
        return this.database.getCodecRegistry().queryFolders(1, 2);
    }

    /**
     * Stores read as 1 or 0 and sets client_changed_read to 1 in both cases, then requests sync
     * type 1, broadcasts for the folder and tracks the event with the message's parameters.
     */
    @Override
    public void markRead(int folder, long messageId, boolean read) {
        Objects.requireNonNull(log);
        ContentValues values = new ContentValues();
        values.put("read", Integer.valueOf(read ? 1 : 0));
        values.put("client_changed_read", Integer.valueOf(1));
        this.database.getCodecRegistry().updateMessage(messageId, values);
        this.database.getDialer().requestSync(1L);
        this.notifyMessagesChanged(folder);
        Analytics analytics = this.loadAnalytics(messageId);
        AnalyticsTracker.trackEventWithAnalytics((AnalyticsTracker) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null), "VM mark (un)read", analytics, false, false, 12);
    }

    /**
     * A playing message is marked in use so that its files stay cached; when it stops, the mark
     * is cleared if it is still this message's.
     */
    @Override
    public void setPlaying(long messageId, boolean playing) {
        if (playing) {
            markInUse(messageId);
            return;
        }
        MessageCache cache = this.database.getContactStore().getCache();
        if (cache != null && cache.lastUnreadId == messageId) {
            cache.lastUnreadId = -1L;
        }
    }

    /**
     * Drops the folder's local messages and in-use marks, telling the screens when notify is set.
     */
    @Override
    public void reset(int folder, boolean notify) {
        log.info("Reset folder " + folder);
        // Removes the rows outright, whereas deleteAll only flags them; clearInUse then clears the
        // in-use marks in every cache, not only in this folder's.
        this.database.getCodecRegistry().getDatabase().delete("messages", "folder=?", new String[]{String.valueOf(folder)});
        clearInUse();
        if (notify) {
            notifyMessagesChanged(folder);
        }
    }

    @Override
    public Cursor queryById(long messageId) {
        Objects.requireNonNull(log);
        return this.database.getCodecRegistry().queryMessage(messageId);
    }

    /**
     * Used by deleteMessage and deleteAll: sets deleted=1 and body_downloaded=0, with the capacity
     * sized for those two entries.
     */
    public final ContentValues deletedValues() {
        ContentValues values = new ContentValues(2);
        values.put("deleted", Integer.valueOf(1));
        values.put("body_downloaded", Integer.valueOf(0));
        return values;
    }

    /**
     * Used by undeleteMessage and undeleteAll: sets undeleted=1 and body_downloaded=0, and leaves
     * the stored deleted flag as it is.
     */
    public final ContentValues undeletedValues() {
        ContentValues values = new ContentValues();
        values.put("undeleted", Integer.valueOf(1));
        values.put("body_downloaded", Integer.valueOf(0));
        return values;
    }

    /**
     * Builds voicemail parameters from the message's row through CallStatsReporter; when there is
     * no row, it returns an empty Analytics. The cursor is closed on success and on any exception,
     * and the exception is rethrown.
     */
    public final Analytics loadAnalytics(long messageId) {
        Objects.requireNonNull(log);
        Analytics analytics = new Analytics();
        Cursor cursor = this.database.getCodecRegistry().queryMessage(messageId);

        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                Scope scope;
                KClass kClass;
                if ((Object) this instanceof KoinScopeComponent) {
                    scope = ((KoinScopeComponent) (Object) this).getScope();
                    kClass = Reflection.getOrCreateKotlinClass(CallStatsReporter.class);
                } else {
                    scope = getKoin().getScopeRegistry().getRootScope();
                    kClass = Reflection.getOrCreateKotlinClass(CallStatsReporter.class);
                }
                analytics = ((CallStatsReporter) scope.get(kClass, null, null)).buildVoicemailParams(cursor);
            }
        } catch (Throwable e) {
            CloseableKt.closeFinally(cursor, e);
            throw e;
        }
        CloseableKt.closeFinally(cursor, null);

        return analytics;
    }
}
