/*
 * Runs one IM action, named by an action string and described by an intent, after a connection
 * attempt has finished; it is the callback given to ImConnectionManager's ensure-connected step.
 * On success it dispatches on the action to group-chat, messaging, file-transfer, roster or
 * chat-state work on the shared ImConnectionManager, reading every parameter from the intent's
 * extras. Some branches queue work on the manager's connectionTasks or give the manager a result
 * callback, and that callback carries the result; every other path ends with service.sendResult
 * and the chosen error code. When the connection attempt failed and the request came from the
 * foreground, the error's message is shown to the user before the result is sent.
 */
package max;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseIntArray;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.im.GroupChatManager;
import com.cysadex.im.IMProvider;
import com.cysadex.im.ImErrorCode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.ChatStateManager;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;
import org.jivesoftware.smackx.filetransfer.IncomingFileTransfer;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jxmpp.jid.BareJid;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * Captures the handler, action, intent and foreground flag for a single request so that onComplete
 * can act on them later; none of them changes after construction.
 */
public final class ImActionReceiver implements ImConnectionManager.EnsureConnectedCallback {
    /**
     * Handler whose roomManager, context and sendResult are used; a null roomManager when
     * onComplete runs turns any action into ERROR_NO_SERVICE.
     */
    public final IMIntentHandler service;
    /**
     * Matched against the switch cases; an action with no case does no work and just sends back
     * the incoming result code.
     */
    public final String action;
    /**
     * Source of every parameter, and passed back unchanged to sendResult and to the result
     * callbacks built below.
     */
    public final Intent intent;
    /**
     * Only consulted when the connection attempt failed: true makes onComplete show the error
     * message to the user.
     */
    public final boolean intoForeground;

    public ImActionReceiver(IMIntentHandler service, String action, Intent intent, boolean intoForeground) {
        this.service = service;
        this.action = action;
        this.intent = intent;
        this.intoForeground = intoForeground;
    }

    /**
     * Called with the connection outcome. result starts as the incoming code and is overwritten by
     * branches that produce their own. The null-manager check comes first, so it wins even over a
     * successful code. On the failure path the unchanged code is returned, after a message is
     * shown when intoForeground is set.
     */
    @Override
    public final void onComplete(ImErrorCode resultCode3) {
        ImErrorCode result = resultCode3;
        // Actions that hand a callback on report their result from there instead
        boolean sendResult = true;
        ImConnectionManager conferenceRoomManager = service.roomManager;
        if (conferenceRoomManager == null) {
            IMIntentHandler.LOG.info("Ensure connected call completed for " + action + " but no IMProcessor");
            result = ImErrorCode.ERROR_NO_SERVICE;
        } else if (resultCode3.isSuccess()) {
            switch (action) {
                case "com.cysadex.cp.New_Horizon_Communications_1216.im.INVITE_GROUP_CHAT_PARTICIPANTS": {
                    String[] remoteJids = intent.getStringArrayExtra("remote jids");
                    // The jid array is required; a missing extra fails checkNotNull before
                    // anything is logged.
                    Intrinsics.checkNotNull(remoteJids);
                    String conversationId = intent.getStringExtra("conversation id");
                    ResultCallable callable = new ResultCallable(service, intent, action, 2);
                    AppLog2 logger = ImConnectionManager.logger;
                    PiiRedactor redactor = PiiRedactor.instance;
                    logger.warn("inviteGroupChatParticipants "
                            + redactor.redactAll(java.util.Arrays.asList(remoteJids)) + ", " + redactor.redact(conversationId));
                    // The session check runs before the MUC lookup and the scheduling, as in the
                    // create and set-subject cases.
                    conferenceRoomManager.checkCometSession();
                    MultiUserChat chat = conferenceRoomManager.groupChatManager.getMultiUserChat(conversationId);
                    // With no tracked room the callback is completed at once with
                    // ERROR_NO_GROUP_CHAT, so the caller still gets one result although nothing is
                    // scheduled.
                    if (chat == null) {
                        logger.warn("Unexpected - no MUC");
                        callable.onComplete(ImErrorCode.ERROR_NO_GROUP_CHAT, null);
                    } else {
                        // The invite runs as a connectionTasks job with the stored login data;
                        // RoomOperation receives the callable and reports through it.
                        conferenceRoomManager.connectionTasks.schedule(conferenceRoomManager.loginData, true,
                                new RoomOperation(conferenceRoomManager, chat, remoteJids, callable));
                    }
                    // Cleared on both paths because the callable carries the result.
                    sendResult = false;
                    break;
                }
                case "com.cysadex.cp.New_Horizon_Communications_1216.im.LEAVE_GROUP_CHAT": {
                    String conversationId = intent.getStringExtra("conversation id");
                    Intrinsics.checkNotNull(conversationId);
                    ResultCallable callable = new ResultCallable(service, intent, action, 3);
                    CometSession cometSession = conferenceRoomManager.cometSession;
                    // When polling is disabled the session is checked for validity before the
                    // leave is queued; a null session skips the check.
                    if (cometSession != null) {
                        Intrinsics.checkNotNull(cometSession);
                        if (!cometSession.isPollingEnabled()) {
                            ImConnectionManager.logger.debug("COMET polling disabled, so check session is valid");
                            CometSession currentSession = conferenceRoomManager.cometSession;
                            Intrinsics.checkNotNull(currentSession);
                            currentSession.checkValid();
                        }
                    }
                    // Within this file MucRoomResultHandler gets 1 as its last argument for
                    // leaving and 0 for creating; both report through the callable.
                    conferenceRoomManager.connectionTasks.schedule(conferenceRoomManager.loginData, true,
                            new MucRoomResultHandler(conferenceRoomManager, conversationId, callable, 1));
                    sendResult = false;
                    break;
                }
                case "com.cysadex.cp.New_Horizon_Communications_1216.im.RESEND_FILE": {
                    String remoteJidString = intent.getStringExtra("remote jid");
                    Intrinsics.checkNotNull(remoteJidString);
                    // A missing item id defaults to 0, which is still used to build the message
                    // uri.
                    long longExtra = intent.getLongExtra("item id", 0L);
                    // Preset to SUCCESS, so a null cursor or a message with no row reports success
                    // without sending anything.
                    result = ImErrorCode.SUCCESS;
                    Uri uri = ImHelper.INSTANCE.getImMessageUri(longExtra);
                    // The message row is read to find the attachment: its _id column is used as
                    // the attachment id and external_filename as the name sent.
                    Cursor cursor = conferenceRoomManager.context.getContentResolver()
                            .query(uri, null, null, null, null);
                    if (cursor != null) {
                        Throwable failure = null;
                        try {
                            if (cursor.moveToFirst()) {
                                long attachmentId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                                String filename = cursor.getString(cursor.getColumnIndexOrThrow("external_filename"));
                                IMProvider.Companion companion = IMProvider.Companion;
                                Uri withAppendedId = ContentUris.withAppendedId(IMProvider.attachmentUri, attachmentId);
                                String path = companion.getAttachmentFilePath(conferenceRoomManager.context, withAppendedId);
                                ImConnectionManager.Companion managerCompanion = ImConnectionManager.companion;
                                ContentResolver contentResolver = conferenceRoomManager.context.getContentResolver();
                                // Progress is reset to 0 before the new send, so the stored
                                // progress restarts for this attempt.
                                managerCompanion.setTransferProgress(contentResolver, attachmentId, 0);
                                EntityBareJid contactJid = null;
                                // An unparseable jid leaves contactJid null and leads to
                                // ERROR_FILE_TRANSFER below.
                                try {
                                    contactJid = JidCreate.entityBareFrom(remoteJidString);
                                } catch (XmppStringprepException unused) {
                                }
                                if (contactJid != null) {
                                    // The item id is passed with the attachment id so the send is
                                    // tied to the original message row.
                                    result = conferenceRoomManager.sendFile(attachmentId, contactJid, path, filename, longExtra);
                                } else {
                                    ImConnectionManager.logger.error("Resend file transfer failed - unexpectedly unable to parse Jid from "
                                            + PiiRedactor.instance.redact(remoteJidString));
                                    result = ImErrorCode.ERROR_FILE_TRANSFER;
                                }
                            }
                        } catch (Throwable e) {
                            // Any exception is rethrown once finally has closed the cursor, so
                            // onComplete ends without sending a result.
                            failure = e;
                            throw e;
                        } finally {
                            cursor.close();
                        }
                    }
                    break;
                }
                case "com.cysadex.cp.New_Horizon_Communications_1216.im.RECEIVE_FILE": {
                    long longExtra = intent.getLongExtra("item id", 0L);
                    FileTransferCache fileTransferCache = FileTransferCache.INSTANCE;
                    Context context = conferenceRoomManager.context;
                    // Pending inbound requests are keyed by item id in a shared static map, and
                    // the lookup holds the map's lock.
                    HashMap<Long, FileTransferRequest> inboundRequests = FileTransferCache.inboundRequests;
                    FileTransferRequest fileTransferRequest;
                    synchronized (inboundRequests) {
                        fileTransferRequest = inboundRequests.get(longExtra);
                    }
                    kotlin.Unit handled = null;
                    if (fileTransferRequest != null) {
                        // State 1 is recorded on the item before the transfer is accepted.
                        fileTransferCache.updateTransferState(context, longExtra, 1);
                        // Keep only the last component of the name offered by the sender
                        String fileName = new File(fileTransferRequest.getFileName()).getName();
                        IncomingFileTransfer accept = fileTransferRequest.accept();
                        // Incoming files are stored in a filetransfer directory under the app's
                        // private files dir, created when absent.
                        File file = new File(context.getFilesDir(), "filetransfer");
                        if (file.exists() || file.mkdirs()) {
                            // Split off the extension at the last dot
                            Pattern compile = Pattern.compile("\\.(?=[^\\.]+$)");
                            // Example: "report.v2.pdf" splits into "report.v2" and "pdf"; "notes"
                            // has no dot, gives one part and an empty extension.
                            List<String> parts = java.util.Arrays.asList(compile.split(fileName));
                            String baseName = parts.get(0);
                            String extension = parts.size() > 1 ? "." + parts.get(1) : "";
                            // The offered name is tried first, then -1, -2 and so on are appended,
                            // because suffix is negative and counts down: if "report.v2.pdf"
                            // exists, "report.v2-1.pdf" is tried, then "report.v2-2.pdf".
                            int suffix = -1;
                            while (true) {
                                File file2 = new File(file, fileName);
                                if (!file2.exists()) {
                                    ContentResolver contentResolver = context.getContentResolver();
                                    String threadName = "FileTransfer: " + fileName;
                                    // The first free name goes to a new thread that receives the
                                    // data, and the loop ends at once, so one thread starts per
                                    // request.
                                    new InboundFileThread(accept, file2, longExtra, context,
                                            contentResolver, threadName).start();
                                    break;
                                }
                                fileName = baseName + suffix + extension;
                                suffix--;
                            }
                        } else {
                            FileTransferCache.LOG.error("Failed to create directory for inbound file for item "
                                    + longExtra);
                        }
                        // Marks that a request was found, whether or not the directory could be
                        // made.
                        handled = kotlin.Unit.INSTANCE;
                    }
                    if (handled == null) {
                        FileTransferCache.LOG.warn("Lost inbound file transfer request for item "
                                + longExtra);
                    }
                    // This action reports SUCCESS in every case, even for a lost request.
                    result = ImErrorCode.SUCCESS;
                    break;
                }
                case "com.cysadex.cp.New_Horizon_Communications_1216.im.SEND_MESSAGE": {
                    String[] remoteJids = intent.getStringArrayExtra("remote jids");
                    Intrinsics.checkNotNull(remoteJids);
                    String conversationId = intent.getStringExtra("conversation id");
                    // send_as defaults to -1 when absent; 2 and 3 are the only values treated
                    // specially here.
                    int intExtra = intent.getIntExtra("send_as", -1);
                    String text = intent.getStringExtra("android.intent.extra.TEXT");
                    ActionResultCallback actionResultCallback = new ActionResultCallback(service, intent, action, 2);
                    // With no conversation ID nothing is stored or sent, and the result is sent
                    // directly for this intent.
                    if (conversationId == null) {
                        ImConnectionManager.logger.debug("No conversation ID in sendMessage");
                    } else {
                        // Example: with send_as 2 the row's remote_jid is the conversation id;
                        // otherwise it is the first remote jid, which needs a non-empty array.
                        String jidToStore = intExtra == 2 ? conversationId : remoteJids[0];
                        AppLog2 logger = ImConnectionManager.logger;
                        PiiRedactor redactor = PiiRedactor.instance;
                        logger.debug("jidToStore: " + redactor.redact(jidToStore));
                        logger.debug("conversationId: " + redactor.redact(conversationId));
                        // The row is stored before sending, with dir 1 and delivery_state 2, and
                        // with type 5 when send_as is 3 or type 0 otherwise.
                        ContentValues contentValues = new ContentValues(7);
                        contentValues.put("remote_jid", jidToStore);
                        contentValues.put("dir", Integer.valueOf(1));
                        contentValues.put("text", text);
                        contentValues.put("date", Long.valueOf(System.currentTimeMillis()));
                        contentValues.put("delivery_state", Integer.valueOf(2));
                        contentValues.put("conversation_id", conversationId);
                        contentValues.put("type", Integer.valueOf(intExtra == 3 ? 5 : 0));
                        Uri uri = conferenceRoomManager.context.getContentResolver().insert(ImHelper.INSTANCE.getChatUri(conversationId), contentValues);
                        Intrinsics.checkNotNull(uri);
                        String lastPathSegment = uri.getLastPathSegment();
                        Intrinsics.checkNotNull(lastPathSegment);
                        // The new row's id comes from the last segment of the inserted uri, so a
                        // uri ending in 42 gives 42; sendMessage uses it to identify the message.
                        long parseLong = Long.parseLong(lastPathSegment);
                        logger.debug("Attempt to send message: " + redactor.redactAll(java.util.Arrays.asList(remoteJids))
                                + ", id: " + parseLong);
                        conferenceRoomManager.sendMessage(remoteJids, conversationId, text, parseLong,
                                true, intExtra, actionResultCallback);
                        // The callback receives the outcome, so the direct result is suppressed
                        // only on this path.
                        sendResult = false;
                    }
                    break;
                }
                case "com.cysadex.cp.New_Horizon_Communications_1216.im.CREATE_GROUP_CHAT": {
                    // The subject may be null; it is passed as is to the handler that creates the
                    // room.
                    String subject = intent.getStringExtra("subject");
                    ResultCallable resultCallable = new ResultCallable(service, intent, action, 0);
                    conferenceRoomManager.checkCometSession();
                    conferenceRoomManager.connectionTasks.schedule(conferenceRoomManager.loginData, true,
                            new MucRoomResultHandler(conferenceRoomManager, subject, resultCallable, 0));
                    sendResult = false;
                    break;
                }
                case "com.cysadex.cp.New_Horizon_Communications_1216.im.ADD_TO_ROSTER": {
                    Bundle extras = intent.getExtras();
                    Intrinsics.checkNotNull(extras);
                    result = ImErrorCode.SUCCESS;
                    // Builds a key=value, list of all extras for a debug log, redacting values
                    // whose keys contain "nickname" or "jid"; a null value or one that prints as
                    // "null" is written as "null" without redaction.
                    StringBuilder builder = new StringBuilder();
                    for (String key : extras.keySet()) {
                        builder.append(key);
                        builder.append("=");
                        Object value = extras.get(key);
                        String valueText;
                        if (value == null || (valueText = value.toString()) == null) {
                            valueText = "null";
                        }
                        if (!Intrinsics.areEqual("null", valueText) && key != null) {
                            if (key.contains("nickname")) {
                                valueText = PiiRedactor.instance.redact(valueText);
                            } else if (key.contains("jid")) {
                                valueText = PiiRedactor.instance.redact(valueText);
                            }
                        }
                        builder.append(valueText);
                        builder.append(",");
                    }
                    ImConnectionManager.logger.debug("addToRoster extras: " + builder);
                    // Each jid in the array is added without a nickname, stopping at the first
                    // failure, which then stays in result.
                    if (extras.containsKey("remote jids")) {
                        String[] stringArray = extras.getStringArray("remote jids");
                        Intrinsics.checkNotNull(stringArray);
                        for (String jid : stringArray) {
                            result = conferenceRoomManager.addToRoster(jid, null);
                            if (!result.isSuccess()) {
                                break;
                            }
                        }
                    }
                    String remoteJid = extras.getString("remote jid");
                    if (remoteJid != null) {
                        String editedJid = extras.getString("edited jid");
                        // When the address was edited, the old entry is first handled with
                        // onFromJid, the same call REMOVE_FROM_ROSTER uses, and its result decides
                        // whether the add below runs.
                        if (editedJid != null && !Intrinsics.areEqual(editedJid, remoteJid)) {
                            ImConnectionManager.logger.debug("Edited the Chat address");
                            result = conferenceRoomManager.getRosterProcessor().onFromJid(editedJid);
                        }
                        // Example: if the array loop failed and no edit happened, result is still
                        // that failure and the single jid is not added.
                        if (result.isSuccess()) {
                            String nickname = extras.getString("nickname");
                            result = conferenceRoomManager.addToRoster(remoteJid, nickname);
                            if (!result.isSuccess()) {
                                // A failed add keeps the nickname in pendingNicknames, keyed by
                                // the jid.
                                conferenceRoomManager.pendingNicknames.put(remoteJid, nickname);
                            }
                        }
                    }
                    break;
                }
                case "com.cysadex.cp.New_Horizon_Communications_1216.im.BAN_GROUP_CHAT_PARTICIPANT": {
                    String conversationId = intent.getStringExtra("conversation id");
                    String participantJid = intent.getStringExtra("remote jid");
                    Intrinsics.checkNotNull(participantJid);
                    String participantName = intent.getStringExtra("participant name");
                    GroupChatManager groupChatManager = conferenceRoomManager.groupChatManager;
                    EntityBareJid roomJid;
                    try {
                        // A conversation id or participant jid that fails to parse is logged, and
                        // the case ends with result still the incoming success code.
                        roomJid = JidCreate.entityBareFrom(conversationId);
                    } catch (XmppStringprepException e) {
                        GroupChatManager.log.errorWithThrowable("banParticipant - could not parse roomJid: "
                                + conversationId, e);
                        break;
                    }
                    EntityBareJid participant;
                    try {
                        participant = JidCreate.entityBareFrom(participantJid);
                    } catch (XmppStringprepException e) {
                        GroupChatManager.log.errorWithThrowable("banParticipant - could not parse participantJid: "
                                + PiiRedactor.instance.redact(participantJid), e);
                        break;
                    }
                    XMPPConnection xmppConnection = groupChatManager.connection;
                    Intrinsics.checkNotNull(xmppConnection);
                    // Self-ban is detected by prefix: the participant string starting with the
                    // user's own bare jid also matches that user's full jid with a resource.
                    if (participantJid.startsWith(xmppConnection.getUser().asBareJid().toString())) {
                        GroupChatManager.log.error("User has attempted to ban themselves from group chat");
                        break;
                    }
                    // The room must already be tracked by the group chat manager; an untracked
                    // room counts as a failed ban.
                    MultiUserChat multiUserChat = groupChatManager.trackedMucs.get(roomJid);
                    AppLog2 log = GroupChatManager.log;
                    PiiRedactor redactor = PiiRedactor.instance;
                    log.info("Ban participant " + redactor.redactJid(participant) + " from " + redactor.describeMucRoom(multiUserChat));
                    boolean banned;
                    if (multiUserChat != null) {
                        try {
                            // Ownership is revoked and the local membership set to banned before
                            // the server ban with an empty reason; if any step throws, the member
                            // list is refreshed for that participant.
                            multiUserChat.revokeOwnership(participant);
                            groupChatManager.setMembershipState(multiUserChat, participant, GroupChatManager.MembershipState.banned);
                            multiUserChat.banUser(participant, "");
                            banned = true;
                        } catch (Exception e) {
                            GroupChatManager.log.errorWithThrowable("Failed to ban member.", e);
                            groupChatManager.refreshMembers(multiUserChat, participant);
                            banned = false;
                        }
                    } else {
                        banned = false;
                    }
                    // A failed ban is reported by a broadcast carrying the participant name rather
                    // than through result, which stays unchanged.
                    if (!banned) {
                        Intent banFailed = new Intent("com.cysadex.cp.New_Horizon_Communications_1216.im.SHOW_BAN_FAILED_ERROR");
                        banFailed.putExtra("participant name", participantName);
                        groupChatManager.context.sendBroadcast(banFailed);
                    }
                    break;
                }
                case "com.cysadex.cp.New_Horizon_Communications_1216.im.SEND_FILE": {
                    Uri fileUri = (Uri) intent.getParcelableExtra("file uri");
                    String remoteJidString = intent.getStringExtra("remote jid");
                    Intrinsics.checkNotNull(remoteJidString);
                    // Preset to ERROR_FILE_TRANSFER, so any path that does not reach sendFile
                    // reports a transfer error: a rejected size, an empty cursor or an unparseable
                    // jid.
                    result = ImErrorCode.ERROR_FILE_TRANSFER;
                    ContentResolver contentResolver = conferenceRoomManager.context.getContentResolver();
                    IMProvider.Companion companion = IMProvider.Companion;
                    Intrinsics.checkNotNull(fileUri);
                    String filename = companion.getFileName(contentResolver, fileUri);
                    // The conversation id is the remote jid passed through
                    // AddressUtils.toLowerHost, and the message row is stored under it.
                    String conversationId = AddressUtils.toLowerHost(remoteJidString);
                    long currentTimeMillis = System.currentTimeMillis();
                    // The message row is inserted first with type 4, dir 1 and acked 0, and its id
                    // is then used to attach the copied file.
                    ContentValues contentValues = new ContentValues(6);
                    contentValues.put("remote_jid", remoteJidString);
                    contentValues.put("conversation_id", conversationId);
                    contentValues.put("type", Integer.valueOf(4));
                    contentValues.put("dir", Integer.valueOf(1));
                    contentValues.put("date", Long.valueOf(currentTimeMillis));
                    contentValues.put("acked", Integer.valueOf(0));
                    Uri messageUri = conferenceRoomManager.context.getContentResolver().insert(ImHelper.INSTANCE.getChatUri(conversationId), contentValues);
                    Intrinsics.checkNotNull(messageUri);
                    long parseId = ContentUris.parseId(messageUri);
                    // The selected content is copied into an attachment for the new message, and
                    // the attachment store is refreshed before the row is read back.
                    companion.fillAttachmentFile(conferenceRoomManager.context, contentResolver, fileUri, parseId);
                    conferenceRoomManager.getAttachmentStore().refresh();
                    Uri attachmentsUri = ImHelper.INSTANCE.getImMessageUri(parseId);
                    Cursor cursor = conferenceRoomManager.context.getContentResolver()
                            .query(attachmentsUri, null, null, null, null);
                    try {
                    if (cursor != null && cursor.moveToFirst()) {
                        // The first row's _id from the message-uri query is taken as the
                        // attachment id.
                        long attachmentId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                        Uri withAppendedId = ContentUris.withAppendedId(IMProvider.attachmentUri, attachmentId);
                        String path = companion.getAttachmentFilePath(conferenceRoomManager.context, withAppendedId);
                        ImConnectionManager.Companion managerCompanion = ImConnectionManager.companion;
                        long fileSize = managerCompanion.getFileSize(conferenceRoomManager.context, withAppendedId);
                        // Only sizes from 1 to 2,147,483,648 bytes are sent; for example 0 bytes
                        // goes to the invalid branch and 3,000,000,000 bytes to the too-big
                        // branch.
                        if (fileSize != 0L && fileSize <= 2147483648L) {
                            String formattedSize = android.text.format.Formatter.formatFileSize(conferenceRoomManager.context, fileSize);
                            String sendingText = conferenceRoomManager.context.getString(R.string.ft_sending_file,
                                    filename, formattedSize);
                            // The same ContentValues is cleared and reused so that only the text
                            // column is set, to the localized sending line with the name and the
                            // formatted size.
                            contentValues.clear();
                            contentValues.put("text", sendingText);
                            contentResolver.update(messageUri, contentValues, "_id= ?",
                                    new String[]{String.valueOf(parseId)});
                            managerCompanion.setTransferProgress(contentResolver, attachmentId, 0);
                            EntityBareJid contactJid = null;
                            try {
                                contactJid = JidCreate.entityBareFrom(remoteJidString);
                            } catch (XmppStringprepException unused) {
                            }
                            if (contactJid != null) {
                                result = conferenceRoomManager.sendFile(attachmentId, contactJid, path, filename, parseId);
                            } else {
                                ImConnectionManager.logger.error("File transfer failed - unexpectedly unable to parse Jid from "
                                        + PiiRedactor.instance.redact(remoteJidString));
                            }
                        } else {
                            // A rejected file is removed in full: the copied file, the attachment
                            // record and the message row. An error is then shown and an analytics
                            // event records the size.
                            Intrinsics.checkNotNull(path);
                            if (!new File(path).delete()) {
                                ImConnectionManager.logger.warn("Failed to delete file that couldn't be sent");
                            }
                            companion.deleteAttachment(contentResolver, parseId);
                            contentResolver.delete(messageUri, null, null);
                            int messageRes = R.string.ft_selected_file_too_big;
                            String eventName;
                            if (fileSize == 0L) {
                                ImConnectionManager.logger.debug("User selected invalid file for transfer");
                                messageRes = R.string.ft_selected_file_invalid;
                                eventName = "FT invalid";
                            } else {
                                ImConnectionManager.logger.debug("User selected too large file for transfer");
                                eventName = "FT too large";
                            }
                            conferenceRoomManager.errorNotifier.show(messageRes);
                            AnalyticsTracker.trackEventWithData(conferenceRoomManager.getAnalytics(), eventName, "file size", fileSize, false, 8);
                        }
                    }
                    } finally {
                        // The cursor is closed on every exit, including an exception from the work
                        // above.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    break;
                }
                case "com.cysadex.cp.New_Horizon_Communications_1216.im.SEND_ROSTER_RESPONSE": {
                    Bundle extras = intent.getExtras();
                    RosterProcessor rosterProcessor = conferenceRoomManager.getRosterProcessor();
                    Intrinsics.checkNotNull(extras);
                    result = ImErrorCode.SUCCESS;
                    String remoteJid = extras.getString("remote jid");
                    String nick = extras.getString("nick");
                    // response defaults to false when absent, which declines.
                    boolean accept = extras.getBoolean("response");
                    RosterProcessor.LOG.info("sendRosterResponse accept:" + accept);
                    // Any failure is caught and reported as ERROR_UNABLE_TO_CONTACT_SERVER,
                    // including a missing remote jid (toString on null throws) and a parse error
                    // wrapped as IllegalArgumentException.
                    try {
                        BareJid entry;
                        try {
                            entry = JidCreate.bareFrom(remoteJid.toString());
                        } catch (XmppStringprepException e) {
                            throw new IllegalArgumentException(e);
                        }
                        // The response is sent before the stored request is deleted, so a failed
                        // response leaves the request in place.
                        rosterProcessor.respondToSubscription(accept, entry, nick);
                        Intrinsics.checkNotNull(entry);
                        rosterProcessor.deleteRosterRequest(entry);
                    } catch (Exception e) {
                        result = ImErrorCode.ERROR_UNABLE_TO_CONTACT_SERVER;
                    }
                    break;
                }
                case "com.cysadex.cp.New_Horizon_Communications_1216.im.SET_GROUP_CHAT_SUBJECT": {
                    String conversationId = intent.getStringExtra("conversation id");
                    Intrinsics.checkNotNull(conversationId);
                    String subject = intent.getStringExtra("subject");
                    ResultCallable resultCallable = new ResultCallable(service, intent, action, 1);
                    conferenceRoomManager.checkCometSession();
                    // Here RoomOperation takes the conversation id and the subject, unlike the
                    // invite, which passes the MUC and the jids.
                    conferenceRoomManager.connectionTasks.schedule(conferenceRoomManager.loginData, true,
                            new RoomOperation(conferenceRoomManager, conversationId, subject, resultCallable));
                    sendResult = false;
                    break;
                }
                case "com.cysadex.cp.New_Horizon_Communications_1216.im.CHAT_STATE_CHANGED": {
                    String conversationId = intent.getStringExtra("conversation id");
                    Intrinsics.checkNotNull(conversationId);
                    String[] remoteJids = intent.getStringArrayExtra("remote jids");
                    Intrinsics.checkNotNull(remoteJids);
                    // The state extra is an ordinal into ChatState.values(); a missing extra gives
                    // 0, the first constant, and a value out of range throws.
                    int chatStateIndex = intent.getIntExtra("chat state", 0);
                    ChatState chatState = ChatState.values()[chatStateIndex];
                    result = ImErrorCode.SUCCESS;
                    // Every state except gone marks the conversation active: it is added when
                    // missing from activeConversations, and the current list is then pushed with
                    // updateActiveConversations.
                    if (chatState != ChatState.gone) {
                        String[] activeConversations = conferenceRoomManager.activeConversations;
                        boolean alreadyActive = false;
                        if (activeConversations != null) {
                            Intrinsics.checkNotNull(activeConversations);
                            for (String active : activeConversations) {
                                if (Intrinsics.areEqual(conversationId, active)) {
                                    alreadyActive = true;
                                    break;
                                }
                            }
                        }
                        if (!alreadyActive) {
                            conferenceRoomManager.addActiveConversation(conversationId, false);
                        }
                        conferenceRoomManager.updateActiveConversations(conferenceRoomManager.activeConversations);
                    }
                    // The state is sent only for one-to-one conversations that have a Chat for the
                    // first jid; gone is still sent here.
                    if (conferenceRoomManager.chatStateManager != null) {
                        if (!GroupChatRepository.isGroupChatJid(conversationId)) {
                            Chat chat = conferenceRoomManager.getChat(remoteJids[0]);
                            if (chat != null) {
                                AppLog2 logger = ImConnectionManager.logger;
                                String redactedJids = PiiRedactor.instance.redactAll(java.util.Arrays.asList(remoteJids));
                                logger.debug("Send chat state " + chatState + " to " + redactedJids);
                                try {
                                    ChatStateManager chatStateManager = conferenceRoomManager.chatStateManager;
                                    Intrinsics.checkNotNull(chatStateManager);
                                    chatStateManager.setCurrentState(chatState, chat);
                                } catch (Exception e) {
                                    // A failed send changes result to
                                    // ERROR_UNABLE_TO_CONTACT_SERVER, but the changes to the
                                    // active conversations made above remain.
                                    ImConnectionManager.logger.debug("Failed to send chat state: " + e);
                                    result = ImErrorCode.ERROR_UNABLE_TO_CONTACT_SERVER;
                                }
                            }
                        }
                    }
                    break;
                }
                case "com.cysadex.cp.New_Horizon_Communications_1216.im.REMOVE_FROM_ROSTER": {
                    String remoteJid = intent.getStringExtra("remote jid");
                    ImConnectionManager.logger.info("Delete contact");
                    // The analytics event is recorded before the removal runs, whatever its
                    // outcome; onFromJid supplies the result sent back.
                    conferenceRoomManager.getAnalytics().trackEvent("IM delete contact");
                    result = conferenceRoomManager.getRosterProcessor().onFromJid(remoteJid);
                    break;
                }
                default:
                    break;
            }
        } else if (intoForeground) {
            // Foreground failures show the error's message resource, replaced when StringOverrides
            // maps it; SparseIntArray.get returns 0 for a missing key, so 0 means no override.
            ActionDispatcher actionDispatcher = new ActionDispatcher(service.context);
            int messageId = resultCode3.messageRes;
            SparseIntArray overrides = StringOverrides.overrides;
            if (overrides != null) {
                Intrinsics.checkNotNull(overrides);
                int override = overrides.get(messageId);
                if (override != 0) {
                    messageId = override;
                }
            }
            actionDispatcher.show(messageId);
        }
        // Reached on every path that does not throw; actions that handed a callback on cleared the
        // flag so they don't report twice.
        if (sendResult) {
            service.sendResult(intent, action, result);
        }
    }
}
