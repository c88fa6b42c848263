/*
 * Reacts to a declined multi-user chat invitation in a fixed order: it logs the decline with the
 * invitee redacted, deletes that participant's row through the content resolver, shows a localized
 * notice naming the invitee, and finally revokes the invitee's room membership. Because the revoke
 * comes last, the row deletion and the notice still take effect when revoking fails.
 */
package max;

import android.content.Context;
import android.net.Uri;
import android.util.SparseIntArray;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.im.IMProvider;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.InvitationRejectionListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.jxmpp.jid.EntityBareJid;
import kotlin.jvm.internal.Intrinsics;

public final class InvitationDeclinedListener implements InvitationRejectionListener {
    public static final AppLog2 LOG = new AppLog2(InvitationDeclinedListener.class);
    public final Context context;
    public final MultiUserChat multiUserChat;

    public InvitationDeclinedListener(Context context, MultiUserChat multiUserChat) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.multiUserChat = multiUserChat;
    }

    @Override
    public void invitationDeclined(EntityBareJid invitee, String reason, Message message, MUCUser.Decline decline) {
        LOG.info("invitationDeclined by " + PiiRedactor.instance.redactJid(invitee) + " reason: " + reason + " message: " + message);
        IMProvider.Companion companion = IMProvider.Companion;
        // The participant URI nests the room address and then the invitee address under
        // participantsUri, giving participantsUri/room/invitee.
        Uri withAppendedPath = Uri.withAppendedPath(Uri.withAppendedPath(IMProvider.participantsUri, this.multiUserChat.getRoom().toString()), String.valueOf(invitee));
        this.context.getContentResolver().delete(withAppendedPath, null, null);
        ActionDispatcher actionDispatcher = new ActionDispatcher(this.context);
        int messageId = R.string.im_participant_rejected_invite;
        // A non-zero entry in the variants table replaces the default string resource id; a zero
        // entry or a missing table keeps the default.
        SparseIntArray overrides = ResourceVariants.resourceVariants;
        if (overrides != null) {
            Intrinsics.checkNotNull(overrides);
            int override = overrides.get(R.string.im_participant_rejected_invite);
            if (override != 0) {
                messageId = override;
            }
        }
        actionDispatcher.show(actionDispatcher.context.getString(messageId, String.valueOf(invitee)));
        try {
            this.multiUserChat.revokeMembership(invitee);
        } catch (Exception e) {
            LOG.errorWithThrowable("muc.revokeMembership() failed", e);
        }
    }
}
