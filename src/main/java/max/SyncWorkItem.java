/*
 * Runs one unit of mailbox-sync work on a MailboxSyncThread, using its session, message store,
 * lock and flags directly. Mode 0 repeatedly picks one message whose body is missing and downloads
 * it, until none is left or the thread stops running. The thread's priority message is tried
 * first; otherwise the newest eligible unread message is taken when auto-download allows it. Any
 * other mode sends the thread's cosCommands as service indications and records sync completion.
 */
package max;

import android.database.Cursor;

import java.io.InterruptedIOException;

/**
 * Work item that either syncs the inbox (mode 1) or downloads message bodies.
 */
public final class SyncWorkItem extends BaseRequest {
    public final int mode;
    public SyncWorkItem(MailboxSyncThread thread, int mode) {
        // Name and numbers depend on mode == 1, so any mode but 1 is named GetBodiesWorkItem,
        // while execute downloads bodies only for mode 0.
        super(thread,
                (mode == 1) ? "SyncInboxWorkItem" : "GetBodiesWorkItem",
                (mode == 1) ? 2L : 4L,
                (mode == 1) ? 4L : 0L);
        this.mode = mode;
    }

    @Override
    public long execute() throws SyncException, SessionExpiredException {
        switch (mode) {
            case 0:
                thread.log.info("Download message bodies");
                // Checked before each message, so clearing running ends the loop after the current
                // download.
                while (thread.running) {
                    Cursor next = null;
                    try {
                        MessageCache cache = thread.appContext.getContactStore().getOrCreateCache();
                        // -1 means no priority message; every failed check below resets this local
                        // copy to -1 so the fallback query can run.
                        long lastRetryMsMessage = thread.lastRetryMs;

                        if (lastRetryMsMessage != -1L) {
                            thread.log.info("There's a priority message (ID=" + lastRetryMsMessage + ")");
                            next = thread.messageStore.getMessage(lastRetryMsMessage);

                            if (next != null) {
                                // getColumnIndexOrThrow throws IllegalArgumentException if a
                                // column is missing from the cursor.
                                int bodyDownloadedColumn = next.getColumnIndexOrThrow("body_downloaded");
                                int deletedColumn = next.getColumnIndexOrThrow("deleted");
                                int undeletedColumn = next.getColumnIndexOrThrow("undeleted");

                                if (next.moveToFirst()) {
                                    boolean bodyMissing = next.getInt(bodyDownloadedColumn) == 0;
                                    // Both flags must be 0: a row with deleted 0 and undeleted 1
                                    // counts as deleted and is skipped.
                                    boolean notDeleted = next.getInt(deletedColumn) == 0
                                            && next.getInt(undeletedColumn) == 0;

                                    // Skip the priority message if its body is already there or it was deleted.
                                    if (!bodyMissing || !notDeleted) {
                                        next.close();
                                        next = null;
                                        lastRetryMsMessage = -1L;
                                    }
                                } else {
                                    thread.log.warn("The priority message (ID=" + lastRetryMsMessage + ") doesn't exist in the database");
                                    next.close();
                                    next = null;
                                    lastRetryMsMessage = -1L;
                                }
                            } else {
                                lastRetryMsMessage = -1L;
                            }
                        }

                        // The fallback runs only when no priority message passed the checks and
                        // both the account setting and the cache allow prefetching.
                        if ((lastRetryMsMessage == -1L) && thread.getAccountSettings().isAutoDownloadEnabled() && cache.canPrefetch()) {
                            // Sorted newest first, so each pass takes only the most recent
                            // qualifying message.
                            next = thread.messageStore.getDatabase().query("messages",
                                    new String[]{"_id"},
                                    "(folder=1) AND (body_downloaded=0) AND (read=0) AND (type!=1) AND (type!=2)",
                                    null, null, null,
                                    "date desc");

                            if ((next != null) && next.moveToFirst()) {
                                thread.log.info("There are new messages to download");
                                lastRetryMsMessage = next.getLong(0);
                                thread.log.info("Message to download: " + lastRetryMsMessage);
                                next.close();
                                // The ID-only cursor is swapped for the full row; if that row is
                                // gone, the ID resets and the loop ends below.
                                next = thread.messageStore.getMessage(lastRetryMsMessage);
                                if (!next.moveToFirst()) {
                                    lastRetryMsMessage = -1L;
                                }
                            } else {
                                if (next != null) {
                                    next.close();
                                }
                                next = null;
                            }
                        }

                        if (lastRetryMsMessage != -1L) {
                            try {
                                // Record the ID of the message being downloaded under the lock.
                                synchronized (thread.syncLock) {
                                    // lastSyncMs holds the ID of the message whose body is
                                    // downloading, written under syncLock so readers on the same
                                    // lock see a consistent value.
                                    thread.lastSyncMs = lastRetryMsMessage;
                                }
                                thread.session.downloadMessageBody(next);
                            } finally {
                                synchronized (thread.syncLock) {
                                    // Reset in finally so the marker is cleared even when the
                                    // download throws.
                                    thread.lastSyncMs = -1L;
                                }
                            }
                        } else {
                            // With nothing left to fetch the loop ends, and the finally below
                            // still closes the cursor.
                            break;
                        }
                    } catch (InterruptedIOException ioe) {
                        // An interrupted read is logged, and the loop tries again while the thread
                        // is running.
                        thread.log.info("IO operation was interrupted");
                    } finally {
                        // Closes whatever cursor this pass left open, on every exit from the try.
                        if (next != null) {
                            next.close();
                        }
                    }
                }
                break;
            default:
                // Every non-zero mode comes here, sending cosCommands and then recording
                // completion with the value 1.
                thread.session.sendServiceIndications(thread.cosCommands);
                thread.recordSyncComplete(1);
                break;
        }
        // Both paths return 0.
        return 0L;
    }

}
