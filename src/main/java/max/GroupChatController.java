/*
 * Creates group chats and invites participants by sending intents to AppService, handling the
 * replies in GroupChatResultReceiver on the supplied handler. createGroupChat shows a progress
 * dialog and requests the room. A successful reply stores the conversation id on the text sender
 * and calls inviteParticipants. That method registers a participants content observer, requests
 * the invitations and starts a one-shot 5 second timer. The timer, observer and progress dialog
 * are the shared pending state: each is replaced before a new one is created, and all three are
 * cleared by clearPending.
 */
package max;

import androidx.fragment.app.FragmentActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.engine.AppService;
import com.cysadex.im.ImErrorCode;
import com.cysadex.im.IMProvider;
import max.Recipient;
import com.cysadex.im.frontend.textsender.TextSender;

import java.util.Timer;
import kotlin.jvm.internal.Intrinsics;

public final class GroupChatController {
    public final ImLoginController participantLookup;
    public final TextSender textSender;
    public final Handler handler;
    public final GroupChatRepository groupChatRepository;
    /**
     * The activity is taken once here via requireActivity, so the text sender must already have an
     * activity when this controller is constructed. It is used for the content-resolver calls.
     */
    public final Context context;

    public static final AppLog2 LOG = new AppLog2(GroupChatController.class);
    /**
     * At most one timer, content observer and progress dialog are held at a time; null means none
     * is pending.
     */
    public Timer timer;
    public ContentObserver contentObserver;
    public ProgressDialog progressDialog;

    public GroupChatController(TextSender textSender, ImLoginController participantLookup, Handler handler,
                               GroupChatRepository groupChatRepository) {
        Intrinsics.checkNotNullParameter(groupChatRepository, "groupChatRepository");
        this.textSender = textSender;
        this.participantLookup = participantLookup;
        this.handler = handler;
        this.groupChatRepository = groupChatRepository;

        FragmentActivity hostActivity = textSender.requireActivity();
        Intrinsics.checkNotNullExpressionValue(hostActivity, "textSender.requireActivity()");
        this.context = hostActivity;
    }

    /**
     * Handles replies for create, invite and leave requests. The recipients are kept so that a
     * successful create can go on to invite them.
     */
    public final class GroupChatResultReceiver extends ResultReceiver {
        public final Recipient[] recipients;

        public GroupChatResultReceiver(Handler handler, Recipient[] recipients) {
            super(handler);
            Intrinsics.checkNotNullParameter(handler, "handler");
            Intrinsics.checkNotNullParameter(recipients, "recipients");
            this.recipients = recipients;
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // Replies are processed while holding the textSender monitor, so replies to this
            // controller's receivers never run concurrently.
            Intrinsics.checkNotNullParameter(resultData, "resultData");
            GroupChatController parent = GroupChatController.this;
            synchronized (parent.textSender) {
                // resultCode is used as an ordinal into ImErrorCode.values(); a code outside that
                // range throws ArrayIndexOutOfBoundsException.
                ImErrorCode result = ImErrorCode.values()[resultCode];
                // The "action copy" extra says which request this reply belongs to; a reply with
                // any other action is ignored.
                String action = resultData.getString("action copy");
                if (Intrinsics.areEqual("com.cysadex.cp.New_Horizon_Communications_1216.im.CREATE_GROUP_CHAT", action)) {
                    // Result of a CREATE_GROUP_CHAT request
                    if (result.isSuccess()) {
                        String conversationId = resultData.getString("conversation id");
                        // The conversation id must be set before inviting, because
                        // inviteParticipants reads it for the observer URI and the service intent;
                        // the pending send goes to the new room too.
                        parent.textSender.conversationId = conversationId;
                        parent.textSender.updateSendConversationId(conversationId);
                        // This same receiver is passed on, so the invite reply comes back here and
                        // still knows the recipients.
                        parent.inviteParticipants(recipients, this);
                    } else {
                        // On a failed create the user sees an error message, and the text sender
                        // is told the invite has finished.
                        new ActionDispatcher(parent.textSender.requireActivity())
                                .show(R.string.im_unable_to_create_group_chat);
                        parent.textSender.onInviteComplete();
                    }
                } else if (Intrinsics.areEqual(
                        "com.cysadex.cp.New_Horizon_Communications_1216.im.INVITE_GROUP_CHAT_PARTICIPANTS", action)) {
                    // Result of an INVITE_GROUP_CHAT_PARTICIPANTS request
                    if (result.isSuccess()) {
                        // A successful invite is only logged here.
                        LOG.info("Invite group chat participants succeeded: " + result);
                    } else {
                        new ActionDispatcher(parent.textSender.requireActivity())
                                .show(R.string.im_unable_to_add_participants_to_group_chat);
                        parent.textSender.onInviteComplete();
                    }
                } else if (Intrinsics.areEqual("com.cysadex.cp.New_Horizon_Communications_1216.im.LEAVE_GROUP_CHAT", action)) {
                    // A leave reply is logged whatever its outcome, with no other effect.
                    LOG.info("Left group chat " + result.isSuccess() + " - " + result);
                }
            }
        }
    }

    /**
     * Sets the field to null even when no dialog is shown, so it may be called repeatedly.
     */
    public final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Does nothing when no observer is registered.
     */
    public final void unregisterContentObserver() {
        if (contentObserver != null) {
            context.getContentResolver().unregisterContentObserver(contentObserver);
            contentObserver = null;
        }
    }

    public final void inviteParticipants(Recipient[] recipients, GroupChatResultReceiver resultReceiver) {
        GroupChatResultReceiver receiver = resultReceiver;
        // A null receiver means a new one is created with these recipients, for calls that don't
        // come from a create reply.
        if (receiver == null) {
            receiver = new GroupChatResultReceiver(handler, recipients);
        }

        // Observe changes to this conversation's participants
        Handler h = new Handler();

        // Unregistering first leaves at most one participants observer registered.
        unregisterContentObserver();
        // The handler h was created with new Handler(), which binds to the calling thread's
        // looper, so this method must run on a thread with a Looper.
        contentObserver = new GroupChatContentObserver(this, h);
        // The observed URI is participantsUri plus the current conversation id, with descendants
        // notified too; conversationId must already be set.
        Uri uri = Uri.withAppendedPath(IMProvider.participantsUri, textSender.conversationId);
        context.getContentResolver().registerContentObserver(uri, true,
                contentObserver);

        // Only the JID strings that filterValidRecipients returns are sent, not the recipients
        // themselves.
        String[] jids = ImHelper.INSTANCE.filterValidRecipients(recipients, participantLookup);

        Intent invite = new Intent(textSender.getActivity(), AppService.class);
        invite.setAction("com.cysadex.cp.New_Horizon_Communications_1216.im.INVITE_GROUP_CHAT_PARTICIPANTS");
        invite.putExtra("receiver", receiver);
        invite.putExtra("conversation id", textSender.conversationId);
        invite.putExtra("remote jids", jids);
        textSender.requireActivity().startService(invite);

        // Each invite restarts the wait: any earlier timer is cancelled, and a new
        // ActivityTimerTask runs once, 5000 ms after this call.
        if (timer != null) {
            timer.cancel();
        }

        Timer timer = new Timer();
        timer.schedule(new ActivityTimerTask(this), 5000L);
        this.timer = timer;
    }

    /**
     * Any earlier dialog is dismissed first. The new one is indeterminate and cannot be cancelled
     * by the user.
     */
    public final void showProgress() {
        dismissProgress();
        ProgressDialog progressDialog =
                new ProgressDialog(textSender.getActivity(), R.style.ProgressDialogTheme);

        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        this.progressDialog = progressDialog;
    }

    public static void handleNonRespondingInvitees(GroupChatController parent) {
        // Static helper that takes the controller explicitly. It ends the wait by removing the
        // dialog and observer, then asks the service to handle invitees for the current
        // conversation.
        parent.dismissProgress();
        parent.unregisterContentObserver();

        // Let the service handle invitees that have not responded
        String conversationId = parent.textSender.conversationId;
        Intent intent = new Intent(parent.textSender.getActivity(), AppService.class);
        intent.setAction("com.cysadex.cp.New_Horizon_Communications_1216.im.HANDLE_NON_RESPONDING_INVITEES");
        intent.putExtra("conversation id", conversationId);
        parent.textSender.requireActivity().startService(intent);

        // Group chat mode is switched off before onSendClick(false) runs, and only when it was on.
        if (parent.textSender.groupChatMode) {
            parent.textSender.groupChatMode = false;
            parent.textSender.onSendClick(false);
        }
    }

    /** Stops waiting on an invite: no timeout, progress dialog or participant observer is left. */
    public final void clearPending() {
        // Timer.cancel drops the scheduled task, so ActivityTimerTask won't be started after this.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        dismissProgress();
        unregisterContentObserver();
    }

    /** The text sender is going away: nothing is left waiting. */
    public final void release() {
        clearPending();
    }

    /** Withdraws the group chat being created: stops waiting and leaves its room. */
    public final void cancelInvitations() {
        // The leave request is sent only when a conversation id exists.
        clearPending();
        String conversationId = textSender.conversationId;
        if (conversationId != null) {
            Intent leave = new Intent(textSender.getActivity(), AppService.class);
            leave.setAction("com.cysadex.cp.New_Horizon_Communications_1216.im.LEAVE_GROUP_CHAT");
            leave.putExtra("conversation id", conversationId);
            textSender.requireActivity().startService(leave);
        }
    }

    /**
     * Asks the service to create a group chat with this subject; its result invites the
     * recipients (see GroupChatResultReceiver).
     */
    public final void createGroupChat(Recipient[] recipients, String subject) {
        // The receiver gets the full recipients array, while the intent carries only the filtered
        // JIDs.
        showProgress();
        Intent create = new Intent(textSender.getActivity(), AppService.class);
        create.setAction("com.cysadex.cp.New_Horizon_Communications_1216.im.CREATE_GROUP_CHAT");
        create.putExtra("receiver", new GroupChatResultReceiver(handler, recipients));
        create.putExtra("remote jids", ImHelper.INSTANCE.filterValidRecipients(recipients, participantLookup));
        create.putExtra("subject", subject);
        textSender.requireActivity().startService(create);
    }
}
