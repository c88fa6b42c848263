/*
 * Handles a click on one file-transfer row of IMAdapter, using values captured when the listener
 * was built. An unviewable attachment is opened with a "cannot be viewed" text. Otherwise the
 * transfer status and direction pick the action. Accepting an inbound request or resending a
 * failed outbound one starts AppService with an action string and the item id. Cancelling removes
 * the item from FileTransferCache.
 */
package max;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.engine.AppService;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class FileTransferClickListener implements View.OnClickListener {
    public final boolean unviewable;
    public final IMAdapter owner;
    public final Uri fileUri;
    public final String fileType;
    public final long itemId;
    public final String remoteJid;
    public final boolean inbound;
    public final int status;

    public FileTransferClickListener(boolean unviewable, IMAdapter owner, Uri fileUri, String fileType, long itemId, String remoteJid, boolean inbound, int status) {
        this.unviewable = unviewable;
        this.owner = owner;
        this.fileUri = fileUri;
        this.fileType = fileType;
        this.itemId = itemId;
        this.remoteJid = remoteJid;
        this.inbound = inbound;
        this.status = status;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean unviewable = this.unviewable;
        IMAdapter owner = this.owner;
        Uri fileUri = this.fileUri;
        String fileType = this.fileType;
        long itemId = this.itemId;
        String remoteJid = this.remoteJid;
        boolean inbound = this.inbound;
        int status = this.status;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(fileType, "$fileType");
        // This branch returns before remoteJid is checked, so an unviewable attachment opens even
        // when remoteJid is null.
        if (unviewable) {
            IMAdapter.Companion.openAttachment(owner.activity, fileUri, R.string.mms_attachment_cannot_be_viewed, fileType);
            return;
        }
        // This check runs before every status branch, so accept and cancel also throw when
        // remoteJid is null, although only a resend puts it in the intent.
        Intrinsics.checkNotNullExpressionValue(remoteJid, "remoteJid");
        // Status 0 is a pending request. An inbound one is accepted. An outbound one is cancelled
        // through decacheOutgoing, and nothing is started.
        if (status == 0) {
            if (inbound) {
                IMAdapter.logger.logUserAction("Accept file transfer request");
                FileTransferStatusText fileTransferStatusText = owner.dependencyLookup.getValue();
                Context context = owner.activity;
                // The looked-up value is used only for this null check. A null lookup throws
                // NullPointerException before any intent is built.
                Objects.requireNonNull(fileTransferStatusText);
                Intrinsics.checkNotNullParameter(context, "context");
                Intent intent = new Intent(context, AppService.class);
                intent.setAction("com.cysadex.cp.New_Horizon_Communications_1216.im.RECEIVE_FILE");
                // The service reads the transfer to receive from the "item id" extra, so the key
                // must match what the service expects.
                intent.putExtra("item id", itemId);
                context.startService(intent);
                return;
            }
            IMAdapter.logger.logUserAction("Cancel requested outbound file transfer");
            FileTransferCache.INSTANCE.decacheOutgoing(owner.activity, itemId);
        } else if (status == 1) {
            if (inbound) {
                IMAdapter.logger.logUserAction("Cancel in-progress inbound file transfer");
                FileTransferCache.INSTANCE.decacheInbound(owner.activity, itemId);
            } else {
                IMAdapter.logger.logUserAction("Cancel in-progress outbound file transfer");
                FileTransferCache.INSTANCE.decacheOutgoing(owner.activity, itemId);
            }
        } else if (!inbound) {
            if (owner.failedStatuses.contains(Integer.valueOf(status))) {
                IMAdapter.logger.logUserAction("Resend file transfer request");
                FileTransferStatusText fileTransferStatusText = owner.dependencyLookup.getValue();
                Context context = owner.activity;
                Objects.requireNonNull(fileTransferStatusText);
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(remoteJid, "remoteJid");
                Intent intent = new Intent(context, AppService.class);
                intent.setAction("com.cysadex.cp.New_Horizon_Communications_1216.im.RESEND_FILE");
                intent.putExtra("remote jid", remoteJid);
                intent.putExtra("item id", itemId);
                context.startService(intent);
            }
        }
    }
}
