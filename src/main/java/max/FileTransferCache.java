package max;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.cysadex.im.IMProvider;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smackx.filetransfer.FileTransferRequest;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;
import org.koin.core.Koin;
import kotlin.jvm.internal.Intrinsics;
import kotlin.io.CloseableKt;
import org.koin.core.component.KoinComponent;

/**
 * A cache for objects relating to IM file transfers.
 */
public final class FileTransferCache implements KoinComponent {
    /**
     * The single shared instance, created in the static block below. All state is held in static
     * fields.
     */
    public static final FileTransferCache INSTANCE;
    public static final AppLog2 LOG;
    
    
    // Lock protected cache of inbound transfer requests and outgoing transfers
    
    public static final HashMap<Long, FileTransferRequest> inboundRequests;
    
    /**
     * This map is guarded by its own monitor, separate from inboundRequests. No method here holds
     * both locks at once.
     */
    public static final HashMap<Long, OutgoingFileTransfer> outgoingTransfers;
    
    /**
     * Decache an inbound file transfer.
     */
    public final void decacheInbound(Context context, long id) {

        Intrinsics.checkNotNullParameter(context, "context");

        // Remove the request from cache
        synchronized (inboundRequests) {
            // hasInbound locks the same map again. Java monitors are reentrant, so the nested lock
            // does not block.
            if (hasInbound(id)) {
                LOG.info("Decache inbound FT item " + id + " because it was cancelled/deleted");
                inboundRequests.remove(id);
            }
        }

        // Update the file transfer state
        updateTransferState(context, id, 3);
    }
    
    /**
     * Decache an outgoing file transfer.
     */
    public final void decacheOutgoing(Context context, long id) {

        Intrinsics.checkNotNullParameter(context, "context");

        // Remove the transfer from cache
        synchronized (outgoingTransfers) {
            if (hasOutgoing(id)) {
                // Non-null here, because hasOutgoing checked this key under the same lock and
                // every accessor here locks the map first.
                OutgoingFileTransfer transfer = outgoingTransfers.get(id);
                LOG.info("Decache outgoing FT item " + id + " because it was cancelled/deleted");
                outgoingTransfers.remove(id);

                // Cancel the transfer
                transfer.cancel();
            }
        }

        // Update the file transfer state
        updateTransferState(context, id, 3);
    }
    
    /**
     * Delete the entries directly inside a folder.
     * Non-empty sub-folders are left in place.
     */
    public final void deleteFiles(File folder) {
        if (folder.exists()) {
            // listFiles returns null when the path is not a directory or cannot be read. In that
            // case nothing is deleted.
            File[] files = folder.listFiles();
            if (files != null) {
                for (File f : files) {
                    LOG.info("Delete File Transfer attachment: " + f.getName() + ", size= " + f.length());
                    f.delete();
                }
            }
        }
    }
    
    /**
     * Delete attachment files.
     *
     * Clears the file transfer directory and, if asked, the IM attachment
     * directory. Non-empty sub-directories are left in place.
     */
    public final void deleteAttachments(Context context, boolean shouldDeleteIm) {

        Intrinsics.checkNotNullParameter(context, "context");

        // If we are told to do it, delete the attachments in the IM directory
        // (the first path segment of the attachment URI names the directory)
        if (shouldDeleteIm) {
            Uri attachmentUri = Uri.withAppendedPath(IMProvider.attachmentUri, "");
            List<String> pathSegments = attachmentUri.getPathSegments();
            // get(0) throws if the attachment URI has no path segments.
            deleteFiles(new File(context.getFilesDir(), pathSegments.get(0)));
        }

        // The file transfer directory is always cleared, whatever shouldDeleteIm is.
        deleteFiles(new File(context.getFilesDir(), "filetransfer"));
    }
    
    /**
     * Does the cache have an inbound file transfer request for the given ID?
     */
    public final boolean hasInbound(long id) {
        boolean ret;
        synchronized (inboundRequests) {
            // HashMap allows null values, so a key mapped to null counts as absent.
            ret = (inboundRequests.get(id) != null);
        }
        return ret;
    }
    
    /**
     * Does the cache have an outgoing file transfer for the given ID?
     */
    public final boolean hasOutgoing(long id) {
        boolean ret;
        synchronized (outgoingTransfers) {
            ret = (outgoingTransfers.get(id) != null);
        }
        return ret;
    }
    
    /**
     * Clean up the map of outgoing file transfers.
     */
    public final void removeCompleted(long id) {
        // Unlike decacheOutgoing, this neither cancels the transfer nor updates the message state.
        // Removing an absent id does nothing, though the line is still logged.
        synchronized (outgoingTransfers) {
            LOG.info("Decache outgoing FT item " + id + " because transfer complete");
            outgoingTransfers.remove(id);
        }
    }
    
    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    /**
     * Update the state of an IM message that is marked by the transfer ID.
     */
    public final void updateTransferState(Context context, long id, int status) {
        // Get the message with given transfer ID.
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(ImHelper.INSTANCE.getImMessageUri(id), (String[])null, (String)null, (String[])null, (String)null);
        if (cursor != null) {
            try {
                // Only the first matching row is updated. With no rows, nothing changes.
                if (cursor.moveToFirst()) {
                    long messageId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    ImConnectionManager.companion.updateTransferState(resolver, messageId, status);
                }
            } catch (Throwable e) {
                try {
                    // closeFinally closes the cursor and adds any failure from close to e as
                    // suppressed before e propagates.
                    throw e;
                } finally {
                    CloseableKt.closeFinally(cursor, e);
                }
            }

            // Reached only when no exception was thrown. The cursor is then closed without a
            // cause.
            CloseableKt.closeFinally(cursor, (Throwable)null);
        }
    }
    
    static {
        FileTransferCache cache = new FileTransferCache();
        INSTANCE = cache;
        LOG = new AppLog2(FileTransferCache.class);
        inboundRequests = new HashMap();
        outgoingTransfers = new HashMap();
    }
}
