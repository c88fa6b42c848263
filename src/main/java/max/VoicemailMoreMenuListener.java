/*
 * Handles the item chosen from a voicemail message's overflow popup menu. Each instance is built
 * for one message and holds what the actions need: its id, list position, contact details, the row
 * view, and the data for forwarding. Each recognised item logs the click with the id and position,
 * then acts through the MessageCursorAdapter's collaborators, such as its message list fragment,
 * contacts helper and message service. Recognised items return true to mark the click handled; any
 * other item returns false.
 */
package max;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.cysadex.analytics.Analytics;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.vm.frontend.ForwardVoicemailAsVoicemailActivity;
import com.cysadex.vm.frontend.MessageListFragment;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

public final class VoicemailMoreMenuListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Parameter names differ from fields: adapter is stored as voicemailScreen and canForward as
     * canForwardAsEmail.
     */
    public VoicemailMoreMenuListener(long messageId, MessageCursorAdapter.Tag holder, boolean hasContact, MessageCursorAdapter adapter, ContactDisplayInfo contactInfo, View view, boolean canForward, MessageBody messageInfo, String fullTime, String shortTime, Analytics analyticsParams) {
        this.messageId = messageId;
        this.tag = holder;
        this.hasContact = hasContact;
        this.voicemailScreen = adapter;
        this.contactInfo = contactInfo;
        this.view = view;
        this.canForwardAsEmail = canForward;
        this.messageInfo = messageInfo;
        this.fullTime = fullTime;
        this.shortTime = shortTime;
        this.analyticsParams = analyticsParams;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        long id = this.messageId;
        MessageCursorAdapter.Tag tag = this.tag;
        boolean hasContact = this.hasContact;
        MessageCursorAdapter msgListen = this.voicemailScreen;
        ContactDisplayInfo contactInfo = this.contactInfo;
        View view = this.view;
        boolean canForward = this.canForwardAsEmail;
        MessageBody messageInfo = this.messageInfo;
        String fullTime = this.fullTime;
        String shortTime = this.shortTime;
        Analytics analytics = this.analyticsParams;

        switch (item.getItemId()) {
            case R.id.voicemail_more_delete_message:
                AppLog2 appLog = MessageCursorAdapter.log;
                // Deletion itself is left to the fragment; the listener only passes the message
                // id.
                LogMessageWriter.log(LogMessageBuilder.start("Clicked 'Delete Message' (ID=", id, ", pos=", tag.position), ")", appLog);
                msgListen.messageActions.deleteMessage(id);
                return true;
            case R.id.voicemail_more_view_contact:
                LogMessageWriter.log(LogMessageBuilder.start("Clicked 'View Contact' (ID=", id, ", pos=", tag.position), ")", MessageCursorAdapter.log);
                // With a contact, its detail screen opens only when a display contact id exists; a
                // null id consumes the click without doing anything.
                if (hasContact) {
                    String contactId = contactInfo.getDisplayContactId();
                    if (contactId == null) return true;
                    msgListen.contactsHelper.startContactDetails(msgListen.context, contactId);
                    return true;
                } else {
                    Context context = msgListen.context;
                    String number = contactInfo.getNumber();
                    // With no matching contact, a new contact is made with the caller's number
                    // (the item's "add contact" label).
                    msgListen.contactsHelper.createContact(msgListen.context, number, 0, null);
                    return true;
                }
            case R.id.voicemail_more_mark_unheard:
                LogMessageWriter.log(LogMessageBuilder.start("Clicked 'Mark As Unheard' (ID=", id, ", pos=", tag.position), ")", MessageCursorAdapter.log);
                MessageListFragment messageActions = msgListen.messageActions;
                MessageManager voicemailService = messageActions.voicemailService;
                // The message is flagged unread (false) for the fragment's current mailbox type
                // when the service is available; the row view is clicked afterwards in either
                // case.
                if (voicemailService != null) {
                    voicemailService.markRead(messageActions.getMailboxType(), id, false);
                }
                view.performClick();
                return true;
            case R.id.voicemail_more_restore_message:
                LogMessageWriter.log(LogMessageBuilder.start("Clicked 'Restore Message' (ID=", id, ", pos=", tag.position), ")", MessageCursorAdapter.log);
                MessageManager restoreService = msgListen.messageActions.voicemailService;
                // Without a message service, restore is skipped but the click still counts as
                // handled.
                if (restoreService == null) return true;
                restoreService.undeleteMessage(id);
                return true;
            case R.id.voicemail_more_forward_as_voicemail_message:
                MessageCursorAdapter.log.logUserAction(LogMessageBuilder.start("Clicked 'Forward as Voicemail' (ID=", id, ", pos=", tag.position).append(")").toString());
                Context forwardVMContext = msgListen.context;
                Intent intent = new Intent(forwardVMContext, ForwardVoicemailAsVoicemailActivity.class);
                // The forwarding activity receives the long id under the extra key "message id".
                intent.putExtra("message id", id);
                Context fContext = msgListen.context;
                fContext.startActivity(intent);
                return true;
            case R.id.voicemail_more_forward_as_email_message:
                LogMessageWriter.log(LogMessageBuilder.start("Clicked 'Forward as Email' (ID=", id, ", pos=", tag.position), ")", MessageCursorAdapter.log);
                if (canForward) {
                    // Contact name
                    String tgtName = contactInfo.getName();
                    // Location of the cached video file
                    File base = (new CacheDirectoryManager(msgListen.context).getCacheRoot(msgListen.context));
                    // The cache path is <cacheRoot>/video/<id>.mp4; for id 42 that is
                    // <cacheRoot>/video/42.mp4.
                    File video = new File(base, "video");
                    File videoFile = new File(video, id + ".mp4");

                    if (videoFile.exists()) {
                        // If we already have the file, forward it straight away.
                        msgListen.forwardMessage(messageInfo, msgListen.getAttachmentUriBuilder().toUri(videoFile), fullTime, shortTime, tgtName, analytics);
                    }
                    else {
                        // If we don't have the file, cancel any earlier download and download it.
                        DownloadJob downloadJob = msgListen.pendingForwardJob;
                        // Only one forward download is pending at a time: an earlier job's inner
                        // job is cancelled before the job is replaced.
                        if (downloadJob != null)
                        {
                            if (downloadJob.job != null) downloadJob.job.cancel(null);
                        }
                        // The new job holds a ForwardAsEmailAction carrying the target file and
                        // the forward details.
                        msgListen.pendingForwardJob = new DownloadJob(new ForwardAsEmailAction(msgListen, videoFile, messageInfo, fullTime, shortTime, tgtName, analytics));
                        msgListen.toaster.show(R.string.wait_for_message_to_download);
                        Uri sourceUri = null;
                        MessageManager voicemailService2 = msgListen.voicemailService;
                        if (voicemailService2 != null) {
                            // The source URL is requested with 2 when the adapter shows deleted
                            // messages and 1 otherwise.
                            sourceUri = voicemailService2.getMessageUrl(msgListen.showDeleted ? 2 : 1, id);
                        }
                        // The download target is the same cache file, so a later forward of this
                        // id finds it already present.
                        Uri tempUri = Uri.fromFile(videoFile);
                        DownloadJob downloadJob2 = msgListen.pendingForwardJob;
                        if (downloadJob2 == null) return true;
                        // If voicemailService was null, sourceUri is still null here, so the
                        // pending job is dropped and nothing is downloaded.
                        if (sourceUri == null) {
                            msgListen.pendingForwardJob = null;
                            return true;
                        }
                        Intrinsics.checkNotNull(sourceUri);
                        downloadJob2.start(sourceUri, tempUri);
                    }
                } else {
                    // When canForward is false, forwardMessage gets a null attachment URI and no
                    // download is made.
                    msgListen.forwardMessage(messageInfo, null, fullTime, shortTime, contactInfo.getName(), analytics);
                }
                return true;
            default:
                // False tells PopupMenu the item was not handled here.
                return false;
        }

    }

    public final long messageId;

    /**
     * Only its position is read, for the log lines.
     */
    public final MessageCursorAdapter.Tag tag;

    public final boolean hasContact;

    public final MessageCursorAdapter voicemailScreen;

    public final ContactDisplayInfo contactInfo;

    /**
     * Clicked after marking a message unheard.
     */
    public final View view;

    /**
     * Chooses between forwarding with the cached video attached and forwarding without an
     * attachment.
     */
    public final boolean canForwardAsEmail;

    public final MessageBody messageInfo;

    /**
     * fullTime and shortTime are passed unchanged to forwardMessage and ForwardAsEmailAction.
     */
    public final String fullTime;

    public final String shortTime;

    public final Analytics analyticsParams;
}
