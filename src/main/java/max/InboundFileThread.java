/*
 * Runs in four steps: run looks up the message's attachment row once, then receives the file while
 * polling its progress, then drops the item from FileTransferCache.inboundRequests, and finally
 * records the outcome. Both the row update and the state report depend only on the local complete
 * flag and the attachment id. The removal from inboundRequests takes place whether the transfer
 * finished, failed or threw. The thread's name is given by the caller.
 */
package max;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cysadex.im.IMProvider;

import java.io.File;

import org.jivesoftware.smackx.filetransfer.FileTransfer;
import org.jivesoftware.smackx.filetransfer.IncomingFileTransfer;

/**
 * Receives an accepted inbound file into its file on a thread of its own, keeping the message's
 * attachment row up to date: progress while it runs, then the local file name and size with the
 * complete state, or the failed state.
 */
public final class InboundFileThread extends Thread {
    private final IncomingFileTransfer transfer;
    private final File file;
    private final long itemId;
    private final Context context;
    private final ContentResolver contentResolver;

    public InboundFileThread(IncomingFileTransfer transfer, File file, long itemId, Context context,
                             ContentResolver contentResolver, String name) {
        super(name);
        this.transfer = transfer;
        this.file = file;
        this.itemId = itemId;
        this.context = context;
        this.contentResolver = contentResolver;
    }

    @Override
    public void run() {
        // Looked up before receiving starts. A result of -1 skips the progress writes and the
        // final file details, but the transfer state is still reported.
        long attachmentId = attachmentId();
        boolean complete = false;
        try {
            transfer.receiveFile(file);
            while (!transfer.isDone()) {
                if (attachmentId >= 0) {
                    // getProgress is a fraction from 0 to 1, and the cast truncates it to whole
                    // percent, so 0.374 is written as 37.
                    ImConnectionManager.companion.setTransferProgress(contentResolver, attachmentId, (int) (transfer.getProgress() * 100));
                }
                Thread.sleep(250);
            }
            // Only the complete status counts as success. Any other final status, or an exception
            // above, leaves complete false.
            complete = transfer.getStatus() == FileTransfer.Status.complete;
        } catch (Exception e) {
            FileTransferCache.LOG.warn("Inbound file transfer for item " + itemId + " failed: " + e);
        }
        // This sits outside the try, so the item leaves the pending map on every path. The lock is
        // the map's own monitor.
        synchronized (FileTransferCache.inboundRequests) {
            FileTransferCache.inboundRequests.remove(itemId);
        }
        if (complete && attachmentId >= 0) {
            ContentValues values = new ContentValues();
            values.put("external_filename", file.getAbsolutePath());
            values.put("file_size", file.length());
            values.put("progress", 100);
            contentResolver.update(android.content.ContentUris.withAppendedId(IMProvider.attachmentUri, attachmentId), values, null, null);
        }
        // 2 is reported after a complete transfer and 3 otherwise, including after an exception.
        FileTransferCache.INSTANCE.updateTransferState(context, itemId, complete ? 2 : 3);
    }

    /** The attachment row of the message, or -1 when it has none. */
    private long attachmentId() {
        // The "_id" of the first row under the message URI is taken as the attachment id.
        Cursor cursor = contentResolver.query(ImHelper.INSTANCE.getImMessageUri(itemId), new String[]{"_id"}, null, null, null);
        if (cursor == null) {
            return -1;
        }
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }
}
