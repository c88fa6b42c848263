package max;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.cysadex.im.GroupChatManager;
import com.cysadex.im.IMProvider;
import com.cysadex.im.ImErrorCode;
import com.cysadex.im.MessageNotifier;
import org.koin.core.parameter.ParametersHolderKt;
import com.cysadex.im.PresenceState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.carbons.CarbonManager;
import org.jivesoftware.smackx.chatstates.ChatStateManager;
import org.jivesoftware.smackx.filetransfer.FileTransfer;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;
import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.Jid;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jxmpp.jid.BareJid;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;
import org.koin.java.KoinJavaComponent;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.jivesoftware.smackx.vcardtemp.VCardManager;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.SmackException;
import java.io.IOException;
import java.io.File;

/**
 * Owns the XMPP connection of the IM account: connects and logs in with the login data, keeps
 * one-to-one chats by bare JID, adds roster entries, sends presence and queued messages, and
 * tears the connection down when packets go unacknowledged or a ping gets no answer.
 */
public final class ImConnectionManager implements KoinComponent {
    public static final AppLog2 LOG = new AppLog2(ImConnectionManager.class);
    public static final AppLog2 logger = LOG;

    /** Outcome of an operation that needs the connection. */
    public interface ResultCallback {
        void onResult(ImErrorCode resultCode);
    }

    /** Outcome of a group chat action, with its result (for example the room's JID). */
    public interface ActionCallback {
        void onComplete(ImErrorCode resultCode, Object result);
    }

    /** Told once an action that first made sure of the connection has completed. */
    public interface EnsureConnectedCallback {
        void onComplete(ImErrorCode resultCode);
    }

    /** Set by a ping reply; the ping thread tears the connection down when none comes. */
    public static final class PingResponse {
        public long lastReceived;

        public synchronized void notifyReceived() {
            lastReceived = System.nanoTime();
        }
    }

    public final Context context;
    public final ImLoginController imSystem;
    public final Object lock = new Object();
    public final Object connectionLock = new Object();
    public final Object loginLock = new Object();
    /** Stanza id of each sent message not yet acknowledged, to its System.nanoTime() deadline. */
    public final HashMap<String, Long> ackDeadlines = new HashMap<>();
    /** Roster adds that failed, JID to name; retried after the next successful login. */
    public HashMap<String, String> failedRosterAdds = new HashMap<>();
    public final PingResponse pingResponse = new PingResponse();
    /** Messages sent while offline, in order, by recipient JID. */
    public final List<Map.Entry<String, String>> queuedMessages = new ArrayList<>();
    public final Map<String, Chat> chats = new LinkedHashMap<>();
    public XMPPTCPConnection connection;
    /** Sends our chat states (composing, paused...) on the connection. */
    public ChatStateManager chatStateManager;
    public CallPresenceController imSession;
    public GroupChatManager groupChatManager;
    public MessageReceiver messageReceiver;
    public Bundle loginData;
    public String[] currentConversationIds;
    /** The conversations the user has open, whose chat states are sent. */
    public String[] activeConversations;
    /** Nicknames of roster adds that failed, by jid, to use when the add is retried. */
    public final HashMap<String, String> pendingNicknames = new HashMap<>();
    /** Shows the user the errors of actions that run in the background. */
    public final ActionDispatcher errorNotifier;
    public boolean resendingQueued;
    public boolean connected;
    public int connectionRetries;
    public PresenceState presence = PresenceState.PRESENCE_ONLINE;
    /** The chat and contact request notifications and the typing and presence indicators. */
    public final ImNotificationManager notifications;
    /** Reads the IM credentials; made on the first login. */
    public ImLoginHelper loginHelper;
    public final HandlerThread handlerThread = new HandlerThread("IM");
    public Handler handler;

    /** Keeps AppService bound while the IM account is logged in. */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LOG.info("Bound to AppService");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LOG.info("Unbound from AppService");
        }
    };

    public ImConnectionManager(Context context, ImLoginController imSystem) {
        this.context = context;
        this.imSystem = imSystem;
        this.errorNotifier = new ActionDispatcher(context);
        this.notifications = new ImNotificationManager(context, inject(MessageNotifier.class));
    }

    public ImNotificationManager getNotificationManager() {
        return notifications;
    }

    /** The account's CommPortal session, when the IM side has one; null otherwise. */
    public CometSession cometSession;

    /** Checks the CommPortal session before a group chat change, unless its poll is running. */
    public final void checkCometSession() {
        CometSession session = cometSession;
        if (session != null && !session.isPollingEnabled()) {
            LOG.debug("COMET polling disabled, so check session is valid");
            session.checkValid();
        }
    }

    /** What shows the stored chat rows to the user (the IM notifications), read again on refresh. */
    public ImNotificationManager getAttachmentStore() {
        return notifications;
    }

    /**
     * Sends an attachment's file to the contact's online resource with Smack's file transfer. A
     * thread keeps the attachment row's progress and, at the end, the message's transfer state.
     */
    public final ImErrorCode sendFile(long attachmentId, EntityBareJid contactJid, String path, String filename, long itemId) {
        final ContentResolver resolver = context.getContentResolver();
        final OutgoingFileTransfer transfer;
        synchronized (connectionLock) {
            if (!isConnected2()) {
                companion.updateTransferState(resolver, attachmentId, 3);
                return ImErrorCode.ERROR_NO_NETWORK;
            }
            Jid from = Roster.getInstanceFor(connection).getPresence(contactJid).getFrom();
            EntityFullJid fullJid = from != null ? from.asEntityFullJidIfPossible() : null;
            if (fullJid == null) {
                LOG.warn("File transfer: contact has no online resource");
                companion.updateTransferState(resolver, attachmentId, 3);
                return ImErrorCode.ERROR_FILE_TRANSFER;
            }
            transfer = FileTransferManager.getInstanceFor(connection).createOutgoingFileTransfer(fullJid);
        }
        synchronized (FileTransferCache.outgoingTransfers) {
            FileTransferCache.outgoingTransfers.put(itemId, transfer);
        }
        try {
            // Offered under the file's own name (the stored copy is named by its attachment id)
            java.io.File file = new java.io.File(path);
            transfer.sendStream(new java.io.FileInputStream(file), filename, file.length(), filename);
        } catch (Exception e) {
            LOG.errorWithThrowable("File transfer failed to start", e);
            FileTransferCache.INSTANCE.removeCompleted(itemId);
            companion.updateTransferState(resolver, attachmentId, 3);
            return ImErrorCode.ERROR_FILE_TRANSFER;
        }
        new Thread("FT out " + itemId) {
            @Override
            public void run() {
                try {
                    while (!transfer.isDone()) {
                        companion.setTransferProgress(resolver, attachmentId, (int) (transfer.getProgress() * 100));
                        Thread.sleep(250);
                    }
                } catch (InterruptedException ignored) {
                }
                boolean complete = transfer.getStatus() == FileTransfer.Status.complete;
                FileTransferCache.INSTANCE.removeCompleted(itemId);
                FileTransferCache.INSTANCE.updateTransferState(context, itemId, complete ? 2 : 3);
            }
        }.start();
        return ImErrorCode.SUCCESS;
    }

    /** The IM item rows (messages of each conversation) in the IM provider. */
    public GroupChatRepository getMessageStore() {
        return inject(GroupChatRepository.class);
    }

    public AvatarStore getAvatarStore() {
        return new AvatarStore(context);
    }

    /**
     * Publishes the image file as the user's own avatar: loads the user's vCard from the server,
     * sets the image in it and saves it back.
     */
    public final void setAvatar(File avatarFile) throws IOException, XMPPException.XMPPErrorException,
            SmackException.NoResponseException, SmackException.NotConnectedException, InterruptedException {
        VCardManager vCardManager = VCardManager.getInstanceFor(connection);
        VCard vCard = vCardManager.loadVCard();
        vCard.setAvatar(avatarFile.toURI().toURL());
        vCardManager.saveVCard(vCard);
    }

    /** Writes avatar images to files (the own avatar restored at login). */
    public final Lazy<ImageFileUtils> avatarFileCache = KoinJavaComponent.inject(ImageFileUtils.class);

    /** Registers the IM shutdown receiver once a login has connected (setImHandlerEnabled). */
    public final Lazy<CallReceiverManager> lifecycleTracker = KoinJavaComponent.inject(CallReceiverManager.class);

    /** The chat settings that decide which IM features are on. */
    public ChatPreferences getFeatureFlags() {
        return inject(ChatPreferences.class);
    }

    public AnalyticsTracker getAnalytics() {
        return inject(AnalyticsTracker.class);
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    private <T> T inject(Class<T> type) {
        return getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(type), null, null);
    }

    /** Stores what arrives over the connection, created with the group chat manager it uses. */
    public synchronized MessageReceiver getMessageReceiver() {
        if (groupChatManager == null) {
            groupChatManager = new GroupChatManager(context, this, inject(ChatPreferences.class), inject(GroupChatRepository.class));
        }
        if (messageReceiver == null) {
            messageReceiver = new MessageReceiver(context, inject(ChatPreferences.class), imSystem, this, groupChatManager,
                    new ItemRepository(context), getHandler(), new FeatureFlag.DefaultStore());
        }
        return messageReceiver;
    }

    public static final Companion companion = new Companion();

    /** The attachment rows' file transfer columns, by attachment row id. */
    public static final class Companion {
        /** file_status: 0 waiting, 1 in progress, 2 complete, 3 to 6 failed. */
        public void updateTransferState(ContentResolver resolver, long attachmentId, int status) {
            ContentValues values = new ContentValues();
            values.put("file_status", status);
            resolver.update(ContentUris.withAppendedId(IMProvider.attachmentUri, attachmentId), values, null, null);
        }

        /** The percentage of the file transferred so far. */
        public void setTransferProgress(ContentResolver resolver, long attachmentId, int progress) {
            ContentValues values = new ContentValues();
            values.put("progress", progress);
            resolver.update(ContentUris.withAppendedId(IMProvider.attachmentUri, attachmentId), values, null, null);
        }

        public long getFileSize(Context context, Uri uri) {
            return ImConnectionManager.getFileSize(context, uri);
        }
    }

    /** Size in bytes of the content at a URI, from the resolver's size column or the file; 0 if unknown. */
    /** The size in bytes of the attachment at the uri; see getFileSize. */
    public static long getAttachmentSize(Context context, Uri uri) {
        return getFileSize(context, uri);
    }

    public static long getFileSize(Context context, Uri uri) {
        // The IM provider keeps an attachment's size in its file_size column
        String sizeColumn = uri.toString().startsWith(IMProvider.attachmentUri.toString()) ? "file_size" : android.provider.OpenableColumns.SIZE;
        try (android.database.Cursor cursor = context.getContentResolver().query(uri, new String[] {sizeColumn}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            LOG.warn("No size column for attachment: " + e);
        }
        String path = uri.getPath();
        return "file".equals(uri.getScheme()) && path != null ? new java.io.File(path).length() : 0L;
    }

    public synchronized Handler getHandler() {
        if (handler == null) {
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        return handler;
    }

    public final boolean isConnected2() {
        synchronized (connectionLock) {
            return connection != null && connection.isConnected() && connection.isAuthenticated();
        }
    }

    /** Builds a new connection for the login data's user; connect() opens it. */
    public final void prepareConnection() {
        synchronized (connectionLock) {
            String userName = loginData == null ? null : loginData.getString("user_name");
            if (userName == null || userName.indexOf('@') < 0) {
                LOG.warn("No IM user name to connect with");
                return;
            }
            String domain = userName.substring(userName.indexOf('@') + 1);
            try {
                // No host or port is set: Smack looks up the domain's _xmpp-client._tcp SRV records
                // and, without any, connects to the domain's own address on port 5222. The domain
                // is that of the IM address (from the PPS data's imDomain when provisioned).
                XMPPTCPConnectionConfiguration configuration = XMPPTCPConnectionConfiguration.builder()
                        .setXmppDomain(domain)
                        .setSecurityMode(ConnectionConfiguration.SecurityMode.ifpossible)
                        .setSendPresence(false)
                        .build();
                connection = new XMPPTCPConnection(configuration);
            } catch (Exception e) {
                LOG.errorWithThrowable("Bad IM domain", e);
                return;
            }
            connection.addConnectionListener(new ConnectionListener() {
                @Override
                public void connectionClosed() {
                    onConnectionStateChanged(false);
                }

                @Override
                public void connectionClosedOnError(Exception e) {
                    LOG.errorWithThrowable("IM connection closed on error", e);
                    onConnectionStateChanged(false);
                    reconnect(true);
                }
            });
            IncomingMessageListener incomingMessageListener = new IncomingMessageListener(this);
            connection.addAsyncStanzaListener(incomingMessageListener, incomingMessageListener._messageFilter);
            getMessageReceiver();
            groupChatManager.setConnection(connection);
            // rooms in the roster are joined through the connection's group chat manager
            RosterProcessor roster = getRosterProcessor();
            roster.groupChatManager = groupChatManager;
            roster.connect(connection);
            CarbonManager.getInstanceFor(connection).addCarbonCopyReceivedListener(new CarbonCopyHandler(this));
            chatStateManager = ChatStateManager.getInstance(connection);
        }
    }

    /**
     * Connects and logs in with the login data. A failed login answers why; on success the roster
     * adds that failed before are retried and presence is sent.
     */
    public final ImErrorCode connect(boolean userDriven) {
        synchronized (connectionLock) {
            if (loggedOut) {
                return ImErrorCode.ERROR_NO_SERVICE;
            }
            if (connection == null) {
                prepareConnection();
                if (connection == null) {
                    return ImErrorCode.ERROR_NO_SERVICE;
                }
            }
            try {
                if (!connection.isConnected()) {
                    connection.connect();
                }
                if (!connection.isAuthenticated()) {
                    imSystem.loginWithBundle(connection, "android", loginData);
                }
            } catch (SASLErrorException e) {
                LOG.errorWithThrowable("IM login refused", e);
                connection.disconnect();
                if (!userDriven) {
                    getHandler().post(new ConnectionTask(this, 1));
                }
                return ImErrorCode.ERROR_BAD_CREDENTIALS;
            } catch (Exception e) {
                LOG.errorWithThrowable("IM connect failed", e);
                return ImErrorCode.ERROR_UNABLE_TO_CONTACT_SERVER;
            }
        }
        try {
            CarbonManager.getInstanceFor(connection).enableCarbons();
        } catch (Exception e) {
            LOG.warn("Carbons not enabled: " + e);
        }
        new ResultListener(this, 0).onResult(ImErrorCode.SUCCESS);
        getHandler().post(new ConnectionTask(this, 3));
        getHandler().post(new ConnectionTask(this, 2));
        return ImErrorCode.SUCCESS;
    }

    /** Runs callbacks on the IM thread once the connection is up, connecting first when it is not. */
    public final TaskQueue connectionTasks = new TaskQueue();

    public final class TaskQueue {
        /**
         * Connects with the given login data unless connected, then tells the task the outcome. A
         * background task's login was not asked for by the user, so refused credentials sign IM out.
         */
        public void schedule(final Bundle data, final boolean background, final ResultCallback task) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    task.onResult(ensureConnected(data, background));
                }
            });
        }
    }

    private ImErrorCode ensureConnected(Bundle data, boolean background) {
        if (data != null) {
            loginData = data;
        }
        if (isConnected2()) {
            return ImErrorCode.SUCCESS;
        }
        if (loginData == null) {
            return ImErrorCode.ERROR_NO_SERVICE;
        }
        return connect(!background);
    }

    /** Runs the callback on the IM thread once connected with the stored login data. */
    public final void runLoginTask(boolean background, ResultCallback callback) {
        connectionTasks.schedule(loginData, background, callback);
    }

    public final void runLoginTask(boolean background, final EnsureConnectedCallback callback) {
        connectionTasks.schedule(loginData, background, new ResultCallback() {
            @Override
            public void onResult(ImErrorCode resultCode) {
                callback.onComplete(resultCode);
            }
        });
    }

    /** Drops the connection and, unless told to wait, connects again on the IM thread. */
    public final void reconnect(boolean delayed) {
        connectionRetries++;
        // Waits longer after each failure, up to a minute.
        long delay = delayed ? Math.min(60000L, 1000L << Math.min(connectionRetries, 6)) : 0L;
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!loggedOut && loginData != null && !isConnected2()) {
                    ImErrorCode result = connect(false);
                    if (!result.isSuccess() && result != ImErrorCode.ERROR_BAD_CREDENTIALS) {
                        reconnect(true);
                    }
                }
            }
        }, delay);
    }

    public final void clearConnectionRetries() {
        connectionRetries = 0;
    }

    public final void onConnectionStateChanged(boolean nowConnected) {
        if (connected != nowConnected) {
            LOG.info("IM connection " + (nowConnected ? "up" : "down"));
        }
        connected = nowConnected;
    }

    /** Checks the acknowledgement deadlines a minute from now. */
    public final void scheduleAckTimeout() {
        getHandler().postDelayed(new ConnectionTask(this, 0), 60000L);
    }

    /** Sends the messages queued while offline, oldest first. */
    public final void resendQueuedMessages() {
        List<Map.Entry<String, String>> toSend;
        synchronized (lock) {
            resendingQueued = false;
            toSend = new ArrayList<>(queuedMessages);
            queuedMessages.clear();
        }
        for (Map.Entry<String, String> entry : toSend) {
            sendChatMessage(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Sends a body to a bare JID, or queues it while offline. A sent message waits for its
     * acknowledgement under its stanza id.
     */
    public final boolean sendChatMessage(String jid, String body) {
        synchronized (connectionLock) {
            if (!isConnected2()) {
                synchronized (lock) {
                    queuedMessages.add(new java.util.AbstractMap.SimpleEntry<>(jid, body));
                }
                return false;
            }
            Chat chat = getChat(jid);
            if (chat == null) {
                return false;
            }
            Message message = connection.getStanzaFactory().buildMessageStanza().setBody(body).build();
            final String id = message.getStanzaId();
            try {
                // With stream management the server acknowledges each stanza; one left
                // unacknowledged for a minute tears the connection down (ConnectionTask 0).
                if (connection.isSmEnabled()) {
                    synchronized (ackDeadlines) {
                        ackDeadlines.put(id, System.nanoTime() + 60000000000L);
                    }
                    connection.addStanzaIdAcknowledgedListener(id, stanza -> {
                        synchronized (ackDeadlines) {
                            ackDeadlines.remove(id);
                        }
                    });
                    scheduleAckTimeout();
                }
                chat.send(message);
                return true;
            } catch (Exception e) {
                LOG.errorWithThrowable("Send failed", e);
                synchronized (ackDeadlines) {
                    ackDeadlines.remove(id);
                }
                return false;
            }
        }
    }

    /**
     * Sends a stored message row: to the room of a group chat, or to each recipient JID. The row
     * is then marked sent (delivery_state 1), or flagged with a delivery error (delivery_report 1)
     * when a recipient could not be reached; the callback hears the outcome.
     */
    public final void sendMessage(String[] recipients, String conversationId, String text, long messageId,
                                  boolean fromUser, int sendAs, ResultCallback callback) {
        boolean sent = true;
        if (GroupChatRepository.isGroupChatJid(conversationId)) {
            MultiUserChat muc = null;
            // The group chat manager is made with the message receiver.
            getMessageReceiver();
            try {
                muc = groupChatManager.trackedMucs.get(JidCreate.entityBareFrom(conversationId));
            } catch (Exception e) {
                LOG.warn("Group chat id is not a JID");
            }
            try {
                if (muc == null || !isConnected2()) {
                    sent = false;
                } else {
                    muc.sendMessage(text);
                }
            } catch (Exception e) {
                LOG.errorWithThrowable("Group chat send failed", e);
                sent = false;
            }
        } else {
            for (String recipient : recipients) {
                sent &= sendChatMessage(recipient, text);
            }
        }
        ContentValues values = new ContentValues();
        if (sent) {
            values.put("delivery_state", 1);
        } else {
            values.put("delivery_report", 1);
        }
        context.getContentResolver().update(ContentUris.withAppendedId(Uri.withAppendedPath(IMProvider.conversationUri, conversationId), messageId), values, null, null);
        callback.onResult(sent ? ImErrorCode.SUCCESS : ImErrorCode.ERROR_UNABLE_TO_CONTACT_SERVER);
    }

    /** The chat with a bare JID, opened on first use; null without a connection or a valid JID. */
    public final Chat getChat(String jid) {
        synchronized (chats) {
            Chat chat = chats.get(jid);
            if (chat == null && connection != null) {
                try {
                    EntityBareJid bareJid = JidCreate.entityBareFrom(jid);
                    chat = ChatManager.getInstanceFor(connection).chatWith(bareJid);
                    chats.put(jid, chat);
                } catch (Exception e) {
                    LOG.warn("Invalid chat JID");
                }
            }
            return chat;
        }
    }

    /** The chat with a bare JID if one is open or can be opened. */
    public final Chat findChat(String jid) {
        return getChat(jid);
    }

    /** An incoming (or carbon-copied) message of a chat: acknowledges it and keeps it. */
    public final void newIncomingMessage(BareJid from, Message message, Chat chat) {
        synchronized (chats) {
            chats.put(from.toString(), chat);
        }
        getMessageReceiver().receiveMessage(new MessageSender.ChatMessenger(chat), message, from.asEntityBareJidIfPossible());
    }

    /**
     * The IM address differs from the last one logged in with: the previous account's chats,
     * roster and own avatar are forgotten.
     */
    public final void onAccountChanged() {
        LOG.info("IM account changed - clear the IM database");
        synchronized (chats) {
            chats.clear();
        }
        context.getContentResolver().call(IMProvider.imUri, "clearDatabase", null, null);
        PreferenceStore2.remove("avatarPath", false);
        PreferenceStore2.remove("avatarHash", false);
    }

    /** Marks the items of a conversation read (acked) or unread. */
    public final void markConversationsAcked(String conversationId, boolean acked) {
        ContentValues values = new ContentValues();
        values.put("acked", acked ? 1 : 0);
        context.getContentResolver().update(Uri.withAppendedPath(IMProvider.conversationUri, conversationId), values, null, null);
    }

    /**
     * Marks the chat items of the given conversations, or of every conversation when null, read
     * (contact requests keep their own acknowledgement); refreshNotification then brings the chat
     * notification in line.
     */
    public final void ackConversations(String[] conversationIds, boolean refreshNotification) {
        if (conversationIds == null) {
            ContentValues values = new ContentValues();
            values.put("acked", 1);
            context.getContentResolver().update(IMProvider.conversationUri, values, "acked = 0 AND type != 2", null);
        } else {
            markConversationsAcked(conversationIds);
        }
        if (refreshNotification) {
            notifications.chatNotifier.requestUpdate(false);
        }
    }

    /** Marks the items of each conversation read. */
    public final void markConversationsAcked(String[] conversationIds) {
        for (String conversationId : conversationIds) {
            markConversationsAcked(conversationId, true);
        }
    }

    /** Adds a JID to the roster and asks for its presence; a failure is kept for a retry. */
    public final ImErrorCode addToRoster(String jid, String name) {
        synchronized (connectionLock) {
            if (!isConnected2()) {
                failedRosterAdds.put(jid, name);
                return ImErrorCode.ERROR_NO_NETWORK;
            }
            try {
                Roster.getInstanceFor(connection).createItemAndRequestSubscription(JidCreate.bareFrom(jid), name, null);
                return ImErrorCode.SUCCESS;
            } catch (Exception e) {
                LOG.errorWithThrowable("Roster add failed", e);
                failedRosterAdds.put(jid, name);
                return ImErrorCode.ERROR_NO_SERVICE;
            }
        }
    }

    /** Sends the user's presence; kept and sent on the next login while offline. */
    public final void setPresence(PresenceState newPresence) {
        presence = newPresence;
        synchronized (connectionLock) {
            if (!isConnected2()) {
                return;
            }
            try {
                connection.sendStanza(newPresence.buildPresence2());
            } catch (Exception e) {
                LOG.errorWithThrowable("Presence not sent", e);
            }
        }
    }

    /** Set by disconnect: the manager is then dropped, so its pending retries and queued actions connect no more. */
    private volatile boolean loggedOut;

    /** Logs out: disconnects, and forgets the login data and chats when the user signed out. */
    public final void disconnect(boolean userSignedOut, boolean removeAccount) {
        synchronized (connectionLock) {
            loggedOut = true;
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
            if (groupChatManager != null) {
                groupChatManager.setConnection(null);
            }
            if (rosterProcessor != null) {
                rosterProcessor.disconnect();
                rosterProcessor = null;
            }
            onConnectionStateChanged(false);
        }
        handlerThread.quitSafely();
        if (userSignedOut || removeAccount) {
            loginData = null;
            synchronized (chats) {
                chats.clear();
            }
            synchronized (lock) {
                queuedMessages.clear();
            }
            failedRosterAdds.clear();
        }
    }

    /** Adds an open conversation; when told to, the open conversations are then updated at once. */
    public final synchronized void addActiveConversation(String conversationId, boolean update) {
        String[] current = activeConversations != null ? activeConversations : new String[0];
        String[] added = java.util.Arrays.copyOf(current, current.length + 1);
        added[current.length] = conversationId;
        activeConversations = added;
        if (update) {
            updateActiveConversations(added);
        }
    }

    /** The conversations the user now has open: their messages count as seen. */
    public final synchronized void updateActiveConversations(String[] conversationIds) {
        activeConversations = conversationIds;
        currentConversationIds = conversationIds;
        if (conversationIds != null && conversationIds.length > 0) {
            ackConversations(conversationIds, true);
        }
    }

    /**
     * A new message of a conversation was stored: seen at once while the conversation is open,
     * else left unacknowledged, and the chat notification brought up to date (alerting for it).
     */
    public final void resetUnackedMessages(Jid from, String conversationId) {
        String[] open = currentConversationIds;
        boolean isOpen = open != null && java.util.Arrays.asList(open).contains(conversationId);
        LOG.debug("New message from " + PiiRedactor.instance.redactJid(from) + ", conversation open: " + isOpen);
        if (isOpen) {
            markConversationsAcked(conversationId, true);
        }
        notifications.chatNotifier.requestUpdate(!isOpen);
    }

    /** The roster's handler of subscriptions, adds and removals, one for each connection. */
    private RosterProcessor rosterProcessor;

    public synchronized RosterProcessor getRosterProcessor() {
        if (rosterProcessor == null) {
            // It stores the roster in the app's IM provider and raises the contact request notification.
            rosterProcessor = KoinJavaComponent.get(RosterProcessor.class, null,
                    () -> ParametersHolderKt.parametersOf(context, inject(MessageNotifier.class)));
        }
        return rosterProcessor;
    }
}
