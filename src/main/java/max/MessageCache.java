package max;

import com.cysadex.vm.cache.Voicemail;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.BatteryManager;
import android.os.Environment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import kotlin.text.StringsKt;

/**
 * Holds message body objects in a map of weak references keyed by message id, with body files in
 * the cache directory and the body directory. Only createBody, deleteMessage, deleteBodies and
 * getMessageBody lock on this instance.
 */
public final class MessageCache {
    public static final AppLog2 LOG = new AppLog2(MessageCache.class);
    public final CacheDirectoryManager cacheUtils;
    public final MessageFileCache cachePaths;
    public final MessageIndex messageStore;
    /**
     * Entries may be cleared by the garbage collector at any time, so a present key can still
     * yield null. getMessageBody removes such stale keys.
     */
    public final HashMap<Long, WeakReference<MessageBody>> bodyCache = new HashMap<>();
    /**
     * makeRoom never picks this message as its first candidate; -1 means no message is exempt.
     */
    public long lastUnreadId = -1;

    /** The message to download first. */
    public final PriorityDownload priority = new PriorityDownload();

    public MessageCache(MessageIndex messageStore, MessageFileCache cachePaths, CacheDirectoryManager cacheUtils) {
        this.messageStore = messageStore;
        this.cachePaths = cachePaths;
        this.cacheUtils = cacheUtils;
        HashSet<Long> attachmentIds = new HashSet<>();
        // The set is empty, so every body-directory file whose name parses to an id before the
        // first dot is deleted here. Names that do not parse are only logged.
        deleteOrphanFiles(getBodyDirectory(), attachmentIds);
    }

    /**
     * Create and store a new message body. It is up to the clients to decide whether or not the
     * file is cached
     *
     * @param messageId message for which to create a body
     * @param isCached  TRUE if the file is in the cache, FALSE otherwise
     */
    // A missing message row ends with CancelledException, unchecked here as in the Kotlin callers.
    @lombok.SneakyThrows
    public synchronized MessageBody createBody(long messageId, boolean isCached) {
        Objects.requireNonNull(LOG);
        File attachmentLocation;

        // Both branches use the same cache-directory path. The uncached branch first deletes any
        // old files and clears the cached flag in the store.
        if (isCached) {
            attachmentLocation = cachePaths.attachmentFile(cachePaths.cacheDir(), messageId);
        } else {
            deleteBodies(messageId);
            attachmentLocation = cachePaths.attachmentFile(cachePaths.cacheDir(), messageId);
        }

        int messageType;
        int duration;
        // A missing message row aborts with CancelledException before any body is built or stored.
        try (Cursor cursor = messageStore.database.getMessage(messageId)) {
            if (cursor == null || !cursor.moveToFirst()) {
                throw new CancelledException();
            }
            messageType = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        }
        // The row is read a second time for the duration, and the same missing-row rule applies.
        try (Cursor cursor = messageStore.database.getMessage(messageId)) {
            if (cursor == null || !cursor.moveToFirst()) {
                throw new CancelledException();
            }
            duration = cursor.getInt(cursor.getColumnIndexOrThrow("duration"));
        }
        MessageBody body;
        // Types 0 and 4 both become a Voicemail. Any other value, including 1, is logged and
        // rejected.
        switch (messageType) {
            case 0:
                body = new Voicemail(
                        messageId, attachmentLocation, isCached, messageStore, duration);
                break;
            case 2:
                body = new StreamCacheEntry(messageId, attachmentLocation, isCached, messageStore);
                break;
            case 3:
                body = new Alert(
                        messageId, attachmentLocation, isCached, messageStore, duration);
                break;
            case 4:
                body = new Voicemail(
                        messageId, attachmentLocation, isCached, messageStore, duration);
                break;
            default:
                LOG.error("Message is of unknown type " + messageType);
                throw new IllegalArgumentException("Unknown message type " + messageType);
        }
        // Replaces any earlier entry for this id.
        bodyCache.put(messageId, new WeakReference<>(body));
        return body;
    }

    /**
     * @param messageId the message for which to delete the directories and instances.
     */
    public synchronized void deleteMessage(long messageId) {
        LOG.info("Delete all message bodies of message " + messageId);

        // The finally block clears the cached flag and the map entry even if a file deletion
        // throws.
        try {
            deleteFilesOfMessage(cachePaths.cacheDir(), messageId);
            deleteFilesOfMessage(getBodyDirectory(), messageId);
        } finally {
            messageStore.clearCached(messageId);
            bodyCache.remove(messageId);
        }
    }

    /**
     * Deletes all files from the given directory, which are belonging to the given message.
     *
     * @param directory the directory to scan.
     * @param messageId the message for which to delete the directories and instances.
     */
    public void deleteFilesOfMessage(File directory, long messageId) {
        Objects.requireNonNull(LOG);

        String[] files = directory.list();
        if (files != null) {
            for (String file : files) {
                // The id is the text between startIndex and endIndex. A name that does not parse
                // is logged under a hashed name and left in place.
                int startIndex = StringsKt.indexOf(file, File.separator, 0, false) + 1;
                int endIndex = StringsKt.indexOf(file, '.', 0, false);
                try {
                    String lName = file.substring(startIndex, endIndex);
                    final long id = Long.parseLong(lName);

                    if (id == messageId) {
                        File f = new File(directory, file);
                        Objects.requireNonNull(LOG);
                        // The result is ignored, so a file that cannot be deleted is skipped
                        // silently.
                        f.delete();
                    }
                } catch (NumberFormatException | IndexOutOfBoundsException e) {
                    MessageLogger3.log("Failed to parse file: ",
                            PiiRedactor.instance.hash(file), LOG);
                }
            }
        }
    }

    /**
     * Deletes the body file of the given message from the body directory and from the cache
     * directory.
     *
     * @param messageId - message id to delete.
     */
    public synchronized void deleteBodies(long messageId) {
        LOG.info("Delete message bodies of message " + messageId);

        try {
            File bodyFile = cachePaths.attachmentFile(getBodyDirectory(), messageId);
            // Both deletions are always attempted. File.delete also returns false for a missing
            // file, so the warning fires whenever either file was absent.
            boolean wasBodyFileDeleted = bodyFile.delete();

            Objects.requireNonNull(LOG);

            File cacheFile = cachePaths.attachmentFile(cachePaths.cacheDir(), messageId);
            boolean wasCacheFileDeleted = cacheFile.delete();

            Objects.requireNonNull(LOG);
            boolean wasDeleted = wasBodyFileDeleted && wasCacheFileDeleted;

            if (!wasDeleted) {
                LOG.warn("Failed to delete cached file (" + wasCacheFileDeleted + ", " +
                        wasBodyFileDeleted + ")");
            }
        } finally {
            // The store flag and the map entry are cleared even when the deletes fail or throw.
            messageStore.clearCached(messageId);
            bodyCache.remove(messageId);
        }
    }

    /**
     * Deletes cached message bodies while more messages are cached than the limit allows or the
     * free space is running low, until no candidate for deletion is left.
     *
     * The message at lastUnreadId and the notify message are skipped.
     *
     * @param limit number of messages allowed to be cached, before deleting older ones.
     */
    public void makeRoom(final int limit) {
        Objects.requireNonNull(LOG);

        // Each pass recounts all messages, less those already handled here, and deletes the body
        // files of at most one message. The loop ends when the cache is within the limit and has
        // free space, or when no candidate remains.
        final HashSet<Long> deletedIds = new HashSet<>();
        while (true) {
            Cursor allCursor = messageStore.database.getAllMessageData(null);
            int numMessages = allCursor == null ? 0 : allCursor.getCount() - deletedIds.size();
            if (allCursor != null) {
                allCursor.close();
            }

            // the cache is fine if it is within the limit and there's enough free space.
            if (numMessages <= limit && cachePaths.hasFreeSpace()) {
                return;
            }

            Objects.requireNonNull(LOG);

            final long skipId = lastUnreadId;
            long oldestMessageId;
            // The first row is taken as the candidate. Rows for lastUnreadId, the notify message
            // and messages already handled in this call are skipped by advancing one row each.
            Cursor cursor = messageStore.database.getAllMessageData("(folder=1),(read=0),date");
            if (cursor != null && cursor.moveToFirst()) {
                oldestMessageId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                while (oldestMessageId == skipId
                        || oldestMessageId == messageStore.notifyMessageId
                        || deletedIds.contains(oldestMessageId)) {
                    if (cursor.moveToNext()) {
                        oldestMessageId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    } else {
                        oldestMessageId = -1;
                        break;
                    }
                }
            } else {
                oldestMessageId = -1;
            }
            if (cursor != null) {
                cursor.close();
            }

            // -1 is the "no candidate" marker, not a real message id.
            if (oldestMessageId == -1) {
                // nothing left that may be deleted
                break;
            }

            MessageLogger3.log("Making room for a new message num cached: ",
                    numMessages, " of ", limit, LOG);
            deleteBodies(oldestMessageId);
            deletedIds.add(oldestMessageId);
        }

        Objects.requireNonNull(LOG);
    }

    /**
     * Deletes the files in the given directory whose message id is not in the given set.
     *
     * @param bodyDir           directory, as to where the files to delete are located.
     * @param attachmentMsgs    The attachment message ids are used to compare
     *                          with the cached message ids.
     */
    public void deleteOrphanFiles(final File bodyDir,
                                  final HashSet<Long> attachmentMsgs) {
        Objects.requireNonNull(LOG);

        final String[] files = bodyDir.list();

        if (files != null) {
            for (String file : files) {

                final int pos = StringsKt.indexOf(file, '.', 0, false);
                try {
                    final long id = Long.parseLong(file.substring(0, pos));
                    if (!attachmentMsgs.contains(id)) {

                        final File f = new File(bodyDir, file);
                        PiiRedactor.instance.hash(f.toString());
                        Objects.requireNonNull(LOG);

                        f.delete();
                    }
                } catch (final NumberFormatException | IndexOutOfBoundsException e) {
                    LOG.errorWithThrowable("Failed to parse name of file " +
                            PiiRedactor.instance.hash(file) +
                            ", added by user??", e);
                }
            }
        }
    }

    public synchronized MessageBody getMessageBody(long messageId) {
        Objects.requireNonNull(LOG);
        MessageBody body = null;

        WeakReference<MessageBody> present = bodyCache.get(messageId);
        if (present != null) {
            Objects.requireNonNull(LOG);
            body = present.get();
            if (body == null) {
                Objects.requireNonNull(LOG);
                bodyCache.remove(messageId);
            }
        }

        if (body == null) {
            Objects.requireNonNull(LOG);
            boolean isCached = messageStore.isCached(messageId);
            if (isCached) {
                Objects.requireNonNull(LOG);

                File file = cachePaths.attachmentFile(cachePaths.cacheDir(), messageId);
                if (!cacheUtils.isFilePresent(file)) {
                    // the file is in the database, but not in the cache directory ?
                    LOG.info("Database says the file is cached but it's missing");
                    messageStore.clearCached(messageId);
                    isCached = false;
                }
            }

            if (!isCached) {
                Objects.requireNonNull(LOG);
                // Trimming to one below the limit leaves a slot for the body about to be created.
                makeRoom(cachePaths.getCacheLimit() - 1);
            }

            body = createBody(messageId, isCached);
        } else {
            Objects.requireNonNull(LOG);
            // A live body whose file has vanished is marked uncached and pointed back at its
            // cache-directory path. It is not rebuilt.
            if (!cacheUtils.isFilePresent(body.file)) {
                Objects.requireNonNull(LOG);
                messageStore.clearCached(messageId);

                body.file = cachePaths.attachmentFile(cachePaths.cacheDir(), messageId);
            }
        }

        return body;
    }

    public File getBodyDirectory() {
        return new File(cacheUtils.getCacheRoot(cachePaths.context),
                cachePaths.cacheName);
    }

    // deletes cached files that the database no longer refers to, then trims the cache to its limit
    public void reconcile() {
        LOG.info("Reconcile the database and cache");

        HashSet<Long> cachedLocAttachments = new HashSet<>();
        HashSet<Long> bodyDirAttachments = new HashSet<>();

        // A body_location of 0 puts the id in the cache-directory set, and any other value puts it
        // in the body-directory set. Each directory then loses files whose id is not in its own
        // set.
        try (Cursor cursor = messageStore.database.getAllMessageData(null)) {
            int idIndex = cursor.getColumnIndexOrThrow("_id");
            int cachedIndex = cursor.getColumnIndexOrThrow("body_location");

            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);

                int cached = cursor.getInt(cachedIndex);
                if (cached == 0) {
                    cachedLocAttachments.add(id);
                } else {
                    bodyDirAttachments.add(id);
                }
            }
        }

        // First do a cleanup of files/directories that are currently cached.
        File cacheDir = cachePaths.cacheDir();
        deleteOrphanFiles(cacheDir, cachedLocAttachments);

        // Clean up directories that are in the body directory.
        File bodyDir = getBodyDirectory();
        deleteOrphanFiles(bodyDir, bodyDirAttachments);

        // Trims to the full limit here, while getMessageBody trims to one below it.
        makeRoom(cachePaths.getCacheLimit());
    }

    /*
        Check to see if it is safe to preFetch more entries
     */
    public boolean canPrefetch() {
        // Battery state is queried only when external storage is mounted read-only.
        boolean onRO = "mounted_ro".equals(Environment.getExternalStorageState());

        boolean isCharging = false;
        if (onRO) {
            // Determine if charging over USB
            Intent intent = cacheUtils.context.registerReceiver(
                    null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

            // Registering a null receiver returns the current sticky battery broadcast without
            // subscribing. A missing plugged extra counts as 0, meaning not plugged in.
            int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            isCharging = (BatteryManager.BATTERY_PLUGGED_USB == chargePlug);
        }

        // Prefetch is blocked only when storage is read-only and the device charges over USB.
        boolean filesRODischarged = isCharging && onRO;
        int numFreeCacheSlots = cachePaths.getCacheLimit();

        // Get the number of unread, cached entries.
        // We can only auto prefetch if we are below the level
        Cursor cursor = messageStore.database.getDatabase()
                .query("messages", new String[0], "(body_downloaded=1)AND(read=0)", null, null, null, null);
        int size;
        if (cursor == null) {
            size = 0;
        } else {
            size = cursor.getCount();
        }
        if (cursor != null) {
            cursor.close();
        }

        // count the notify message too if it is cached
        long notifyMessageId = messageStore.notifyMessageId;
        // The notify message takes a slot when it is cached, whether or not it is unread.
        if (notifyMessageId != -1 && messageStore.isCached(notifyMessageId)) {
            size++;
        }

        // default result
        boolean result = !filesRODischarged && (numFreeCacheSlots > size);

        // only prefetch if there's enough free space.
        boolean hasFreeSpace = cachePaths.hasFreeSpace();
        result = result && hasFreeSpace;

        return result;
    }
}
