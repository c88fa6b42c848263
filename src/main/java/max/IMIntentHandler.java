/*
 * Dispatches IM intents by action string and answers each one through the ResultReceiver in the
 * intent's "receiver" extra. Login reads stored or CP-provisioned credentials and starts
 * AppService again with a COMPLETE_IM_LOGIN intent; that pass binds the service, records the
 * address, and either queues a connection task or connects directly under the manager's login
 * lock. The roomManager field is the shared connection manager: login fills it from the context,
 * logout disconnects and clears it, and the general action switch runs only while it is set.
 * Inline actions set done so one answer is sent at the end; deferred ones answer through
 * callbacks.
 */
package max;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.cysadex.engine.AppService;
import com.cysadex.im.IMProvider;
import com.cysadex.im.IMShutdownHandler;
import com.cysadex.im.ImErrorCode;
import com.cysadex.im.GroupChatManager;
import com.cysadex.pjsip.PPSData;

import java.util.HashMap;

import org.jivesoftware.smackx.filetransfer.FileTransfer;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jxmpp.jid.BareJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.io.CloseableKt;
import kotlin.collections.ArraysKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class IMIntentHandler extends IntentHandler
{
  public final AppContextWrapper context;
  public final ChatPreferences imHelper;
  /**
   * Receives the wake-timing samples gathered by the WAKE action.
   */
  public final KeepaliveTimeStatsRepository keepaliveTimeStatsRepository;
  public static final AppLog2 LOG = new AppLog2(IMIntentHandler.class);
  /**
   * Assigned from the context by login and logout actions and cleared by logout; its null state
   * decides which branches below can act.
   */
  public ImConnectionManager roomManager;

  public IMIntentHandler(final AppContextWrapper context, final ChatPreferences imHelper, final KeepaliveTimeStatsRepository keepaliveTimeStatsRepository)
  {
    super(context.getTimer());
    this.context = context;
    this.imHelper = imHelper;
    this.keepaliveTimeStatsRepository = keepaliveTimeStatsRepository;
  }

  @Override
  public void onIntent(final Intent intent)
  {
    final String action = intent.getAction();
    // result is never reassigned, so every answer sent from the end of this method reports
    // SUCCESS; any other code has to come from the listeners and callbacks handed to the manager.
    ImErrorCode result = ImErrorCode.SUCCESS;

    LOG.info("onHandleIntent with action " + action + " " + (this.roomManager == null ? " when no IMProcessor" : ""));

    // Login and logout are matched before any roomManager check, so they run even when no manager
    // is held.
    final boolean isLoginAction = "com.cysadex.cp.New_Horizon_Communications_1216.im.IM_LOGIN".equals(action);
    final boolean isLogoutAction = "com.cysadex.cp.New_Horizon_Communications_1216.im.IM_LOGOUT".equals(action);

    // Set when the action has finished here and its result should be sent now;
    // deferred actions report through their own callbacks.
    boolean done = false;

    // With no action, no manager and IM/SMS not allowed there is nothing to do. A null action in
    // any other state reaches the final else, which also only answers.
    if (action == null && roomManager == null && !this.imHelper.isImAndSmsAllowed())
    {
      LOG.info("No action or IMProcessor, and IM should not be signed in - ignore");
      done = true;
    }
    else if (isLoginAction)
    {
      // The manager is re-read from the context on every login; login proceeds only when one
      // exists and is not already connected, and in every case the intent is answered at once.
      roomManager = this.context.getVideoManager();
      if ((roomManager != null) && !roomManager.isConnected2())
      {
        LOG.info("Got IMProcessor - log in");

        final ImConnectionManager p = roomManager;
        Intrinsics.checkNotNull(p);
        final Bundle b = intent.getExtras();
        // Created on first login and kept on the manager; DELETE_CONVERSATION later asserts it is
        // non-null, so that action relies on a login having run first.
        if (p.loginHelper == null)
        {
          p.loginHelper = new ImLoginHelper(p.context);
        }
        final ImLoginHelper loginHelper = p.loginHelper;
        if (loginHelper != null)
        {
          final Handler handler = p.getHandler();
          final AppLog2 loginLog = ImLoginHelper.LOG;
          loginLog.info("retrieveCredentials " + b);
          final PreferenceStore2 settings = PreferenceStore2.INSTANCE;
          // Stored values are the starting point; signed-out defaults to true, so without a stored
          // flag only a user-driven login gets past the check below.
          String imAddress = settings.getString("im_address", "", true);
          String imPassword = loginHelper.secureStore.getValue().getValue("im_password");
          boolean signedOut = settings.getBoolean("signed out", true);
          // For CP-provisioned accounts the stored credentials are replaced: the address becomes
          // the SIP username joined to the PPS IM domain with "@", the password becomes the CP
          // password unless that one is empty, both are written back, and signedOut is forced
          // false so an earlier sign-out cannot block this login.
          if (loginHelper.isCpProvisioned())
          {
            loginLog.info("CP provisioning method so get credentials from SipStore");
            final PPSData data = loginHelper.getSipStore().getOrLoadPpsData();
            final String userName = loginHelper.getSipStore().getUsername();
            // Throws when no PPS data could be loaded, before any address is built.
            Intrinsics.checkNotNull(data);
            imAddress = userName + "@" + data.getImDomain();
            final String cpPassword = loginHelper.secureStore.getValue().getValue("commppassword");
            // An empty CP password keeps the previously stored IM password instead of overwriting
            // it.
            if (cpPassword.length() == 0)
            {
              loginLog.info("CP password has been cleared, so do not overwrite IM_PASSWORD");
            }
            else
            {
              loginLog.info("set IM_PASSWORD to CP password");
              imPassword = cpPassword;
            }
            loginHelper.secureStore.getValue().putValue("im_password", imPassword);
            settings.putString("im_address", imAddress, true);
            signedOut = false;
          }
          // Three outcomes: no address stops login; a previous sign-out stops it unless the extras
          // carry "user driven login" true; otherwise the completion step starts. Example:
          // signedOut true with that extra set true still logs in.
          if (imAddress.length() == 0)
          {
            loginLog.info("No IM address set");
          }
          else if (signedOut && (b == null || !b.getBoolean("user driven login")))
          {
            loginLog.info("User previously signed out");
          }
          else
          {
            loginLog.info("Start login as " + PiiRedactor.instance.redact(imAddress));
            // The completion intent carries the credentials as user_name and password extras plus
            // a receiver on the manager's handler; the COMPLETE_IM_LOGIN branch below reads
            // user_name from these extras.
            final LoginResultReceiver receiver = new LoginResultReceiver(handler);
            final Intent loginIntent = new Intent(loginHelper.context, AppService.class);
            loginIntent.setAction("com.cysadex.cp.New_Horizon_Communications_1216.im.COMPLETE_IM_LOGIN");
            loginIntent.putExtra("receiver", receiver);
            loginIntent.putExtra("user_name", imAddress);
            loginIntent.putExtra("password", imPassword);
            loginHelper.context.startService(loginIntent);
          }
        }
      }
      done = true;
    }
    else if ("com.cysadex.cp.New_Horizon_Communications_1216.im.COMPLETE_IM_LOGIN".equals(action))
    {
      // Acts only when a manager is held; otherwise it is answered at once. When it acts, done
      // stays false, so the ResultListener built below is the one that answers.
      if (roomManager != null)
      {
        final Bundle b = intent.getExtras();
        final ImConnectionManager p = roomManager;
        Intrinsics.checkNotNull(p);
        final ResultListener listener = new ResultListener(this);
        // Flag 1 is Context.BIND_AUTO_CREATE.
        p.context.bindService(new Intent(p.context, AppService.class), p.serviceConnection, 1);
        // Kept as loginData; connectivity changes, pings, deletions and an existing connection all
        // schedule tasks with it, and the connectivity branch does nothing while it is null.
        p.loginData = b;
        // A completion intent without extras throws here.
        Intrinsics.checkNotNull(b);
        final String userName = b.getString("user_name");
        final PreferenceStore2 settings = PreferenceStore2.INSTANCE;
        final String lastAddress = settings.getStringOrNull("com.cysadex.cp.New_Horizon_Communications_1216.LastLoggedInImAddress", true);
        // A different address from the last login counts as an account switch: the manager is
        // told, and the remembered address is removed before being rewritten below.
        if (userName != null && lastAddress != null && !userName.equals(lastAddress))
        {
          p.onAccountChanged();
          settings.remove("com.cysadex.cp.New_Horizon_Communications_1216.LastLoggedInImAddress", false);
        }
        // Same account and no cached avatar path: rebuild the cache from the stored avatar bytes
        // and the contact's avatar_hash column. A missing row gives a null hash and a null column
        // an empty one; in either case nothing is written.
        if (userName != null && userName.equals(lastAddress) && settings.getStringOrNull("avatarPath", false) == null)
        {
          final byte[] avatar = p.getAvatarStore().getAvatarBytes(userName);
          final AvatarStore avatarStore = p.getAvatarStore();
          final String[] projection = {"avatar_hash"};
          final ContentResolver resolver = avatarStore.contentResolver;
          final Cursor cursor = resolver.query(AvatarStore.getContactUri(userName), projection, null, null, null);
          String avatarHash;
          if (cursor != null && cursor.moveToFirst())
          {
            avatarHash = cursor.getString(0);
            if (avatarHash == null)
            {
              avatarHash = "";
            }
          }
          else
          {
            avatarHash = null;
          }
          if (cursor != null)
          {
            cursor.close();
          }
          if (avatar != null && avatarHash != null && avatarHash.length() != 0)
          {
            ImConnectionManager.LOG.info("Reload own avatar image from the database: " + avatarHash);
            settings.putString("avatarPath", p.avatarFileCache.getValue().writeBytesToCache(p.context, avatar).toString(), false);
            settings.putString("avatarHash", avatarHash, false);
          }
        }
        // Written after the comparison above, so the next login compares against this address.
        settings.putString("com.cysadex.cp.New_Horizon_Communications_1216.LastLoggedInImAddress", userName, true);
        // Under the login lock an existing connection gets a queued task with the login data;
        // otherwise the connection is prepared and opened synchronously and the listener receives
        // that result directly.
        synchronized (p.loginLock)
        {
          if (p.connection != null)
          {
            p.connectionTasks.schedule(p.loginData, false, new ConnectionTask(p, listener));
          }
          else
          {
            p.prepareConnection();
            final ImErrorCode loginResult = p.connect(true);
            // Only a successful connect registers the manager as shutdown target and enables the
            // IM handler in the lifecycle tracker.
            if (loginResult.isSuccess())
            {
              IMShutdownHandler.Companion.setShutdownTarget(p);
              p.lifecycleTracker.getValue().setImHandlerEnabled(true);
            }
            listener.onResult(loginResult);
          }
        }
        // Runs after either path, including before a queued task has finished.
        final ImNotificationManager notificationManager = p.getNotificationManager();
        notificationManager.refresh();
      }
      else
      {
        done = true;
      }
    }
    else if (isLogoutAction)
    {
      // Both flags are false when the extra is absent.
      final boolean userSignOut = intent.getBooleanExtra("user signed out", false);
      final boolean removeAccount = intent.getBooleanExtra("remove account", false);

      doIMLogout(userSignOut, removeAccount);
      LOG.info("doIMLogout called from logout action");
      done = true;
    }
    else if ((roomManager != null) && (action != null) && !action.contains("com.cysadex.cp.New_Horizon_Communications_1216.meeting"))
    {
      switch (action)
      {
        case "android.net.conn.CONNECTIVITY_CHANGE":
        {
          final ImConnectionManager p = this.roomManager;
          Intrinsics.checkNotNull(p);
          // Without stored login data there is nothing to schedule with, so it only logs and
          // answers.
          if (p.loginData == null)
          {
            ImConnectionManager.LOG.warn("onConnectivityChange no onLogin data");
            done = true;
            break;
          }
          ImConnectionManager.LOG.info("onConnectivityChange");
          p.connectionTasks.schedule(p.loginData, false, new ResultListener(p, 0));
          done = true;
          break;
        }
        case "com.cysadex.cp.New_Horizon_Communications_1216.im.ACK_ROSTER_REQUESTS":
        {
          final ImConnectionManager p = this.roomManager;
          Intrinsics.checkNotNull(p);
          ImConnectionManager.LOG.debug("Acknowledge roster requests");
          p.getAnalytics().trackEvent("IM respond roster notification");
          final ImNotificationManager notificationManager = p.getNotificationManager();
          // One update marks every row with acked 0 and type 2 as acked, then the roster
          // notification is refreshed.
          final ContentValues values = new ContentValues(1);
          values.put("acked", Integer.valueOf(1));
          final ContentResolver contentResolver = notificationManager.context.getContentResolver();
          contentResolver.update(IMProvider.conversationUri, values, "acked = 0 and type = 2", null);
          notificationManager.rosterNotifier.requestUpdate(false);
          done = true;
          break;
        }
        case "com.cysadex.cp.New_Horizon_Communications_1216.im.HANDLE_NON_RESPONDING_INVITEES":
        {
          final ImConnectionManager p = this.roomManager;
          Intrinsics.checkNotNull(p);
          final String chatJid = intent.getStringExtra("conversation id");
          Intrinsics.checkNotNull(chatJid);
          final GroupChatManager mucManager = p.groupChatManager;
          BareJid roomAddress = null;
          try
          {
            if (false)
            {
              throw (XmppStringprepException) null;
            }
            roomAddress = JidCreate.entityBareFrom(chatJid);
          }
          catch (XmppStringprepException e)
          {
            // an unparsable address simply finds no room
          }
          final MultiUserChat chat = mucManager.trackedMucs.get(roomAddress);
          // Untracked rooms are skipped; a tracked room with one occupant or fewer gets status 1
          // on the conversation keyed by its room address string.
          if (chat != null && chat.getOccupantsCount() <= 1)
          {
            p.getMessageStore().setStatus(chat.getRoom().toString(), 1);
          }
          done = true;
          break;
        }
        case "com.cysadex.cp.New_Horizon_Communications_1216.im.DELETE_CONVERSATION":
        {
          final ImConnectionManager p = this.roomManager;
          Intrinsics.checkNotNull(p);
          // The "conversation ids" array is required; a missing extra throws.
          final String[] conversationIds = intent.getStringArrayExtra("conversation ids");
          Intrinsics.checkNotNull(conversationIds);
          ImConnectionManager.LOG.info("Delete conversation(s): " + PiiRedactor.instance.redactAll(java.util.Arrays.asList(conversationIds)));
          // First pass, per id: group chats get a queued deletion task, and with integrated SMS
          // on, a mapped conversation has the presence rows of its mapped JID deleted; continue
          // only skips the warning for that id.
          for (final String conversationId : conversationIds)
          {
            if (GroupChatRepository.isGroupChatJid(conversationId))
            {
              p.connectionTasks.schedule(p.loginData, true, new ConnectionTask(p, conversationId));
            }
            // Asserts the login helper exists, which holds only after a login action created it.
            if (p.getFeatureFlags().isIntegratedSmsEnabled())
            {
              final ImLoginHelper loginHelper = p.loginHelper;
              Intrinsics.checkNotNull(loginHelper);
              if (loginHelper.isMappedConversation(conversationId))
              {
                final ImLoginHelper mappingHelper = p.loginHelper;
                Intrinsics.checkNotNull(mappingHelper);
                final String mappedJid = mappingHelper.getMappedJid(conversationId);
                Jid address = null;
                try
                {
                  if (false)
                  {
                    throw (XmppStringprepException) null;
                  }
                  address = JidCreate.from(mappedJid.toString());
                }
                catch (XmppStringprepException e)
                {
                  // reported below as a failed deletion
                }
                if (address != null)
                {
                  final Uri uri = ImHelper.INSTANCE.getPresenceUri(address.asBareJid());
                  p.context.getContentResolver().delete(uri, null, null);
                  continue;
                }
                ImConnectionManager.LOG.warn("deleteConversation - Failed to delete ItemMapTable entries: unable to construct Jid for "
                    + PiiRedactor.instance.redact(conversationId));
              }
            }
          }
          // Second pass: for non-group ids, active inbound and outgoing transfers whose peer
          // contains the id are dropped, then the chat rows of every id are deleted. The match is
          // a substring test, so id user@host also matches user@host/phone.
          for (final String conversationId : conversationIds)
          {
            if (!GroupChatRepository.isGroupChatJid(conversationId))
            {
              final android.content.Context transferContext = p.context;
              FileTransferCache.LOG.info("Delete all active transfers for: " + PiiRedactor.instance.redact(conversationId));
              final HashMap<Long, FileTransferRequest> inbound = FileTransferCache.inboundRequests;
              synchronized (inbound)
              {
                // Iterates over a copy of the key set, so the map may change during the loop
                // without breaking iteration; the map stays locked for the whole scan.
                for (final Long key : new java.util.ArrayList<>(inbound.keySet()))
                {
                  final long transferId = key.longValue();
                  final FileTransferRequest request = FileTransferCache.inboundRequests.get(transferId);
                  Intrinsics.checkNotNull(request);
                  final Jid requestor = request.getRequestor();
                  if (requestor.toString().contains(conversationId))
                  {
                    FileTransferCache.INSTANCE.decacheInbound(transferContext, transferId);
                  }
                }
              }
              final HashMap<Long, OutgoingFileTransfer> outgoing = FileTransferCache.outgoingTransfers;
              synchronized (outgoing)
              {
                for (final Long key : new java.util.ArrayList<>(outgoing.keySet()))
                {
                  final long transferId = key.longValue();
                  final FileTransfer transfer = FileTransferCache.outgoingTransfers.get(transferId);
                  Intrinsics.checkNotNull(transfer);
                  final Jid peer = transfer.getPeer();
                  if (peer.toString().contains(conversationId))
                  {
                    FileTransferCache.INSTANCE.decacheOutgoing(transferContext, transferId);
                  }
                }
              }
            }
            final GroupChatRepository messageStore = p.getMessageStore();
            messageStore.contentResolver.delete(ImHelper.INSTANCE.getChatUri(conversationId), null, null);
          }
          // A single chat-notification refresh after all ids are deleted.
          p.notifications.chatNotifier.requestUpdate(false);
          done = true;
          break;
        }
        case "com.cysadex.cp.New_Horizon_Communications_1216.im.DELETE_MESSAGE":
        {
          final ImConnectionManager p = this.roomManager;
          Intrinsics.checkNotNull(p);
          final String conversationId = intent.getStringExtra("conversation id");
          // Both ids default to 0 when absent; a transfer id of 0 means no transfer is decached.
          final long messageRowId = intent.getLongExtra("message id", 0);
          final long fileTransferRowId = intent.getLongExtra("file transfer id", 0);
          final Uri uri = ContentUris.withAppendedId(Uri.withAppendedPath(IMProvider.conversationUri, conversationId), messageRowId);
          p.context.getContentResolver().delete(uri, null, null);
          if (fileTransferRowId != 0L)
          {
            final FileTransferCache transfers = FileTransferCache.INSTANCE;
            final android.content.Context transferContext = p.context;
            // The id is cleared from both inbound and outgoing caches, so the caller need not know
            // which direction the transfer went.
            transfers.decacheInbound(transferContext, fileTransferRowId);
            transfers.decacheOutgoing(transferContext, fileTransferRowId);
          }
          done = true;
          break;
        }
        case "android.intent.action.USER_PRESENT":
        {
          final ImConnectionManager p = this.roomManager;
          Intrinsics.checkNotNull(p);
          // done stays false: the ActionResultCallback, which holds the intent and action, is left
          // to answer after the login task.
          p.runLoginTask(false, new ActionResultCallback(this, intent, action, 0));
          break;
        }
        case "com.cysadex.cp.New_Horizon_Communications_1216.im.RESEND_MESSAGE":
        {
          final ImConnectionManager p = this.roomManager;
          Intrinsics.checkNotNull(p);
          final String conversationId = intent.getStringExtra("conversation id");
          Intrinsics.checkNotNull(conversationId);
          final long messageRowId = intent.getLongExtra("message id", 0);
          final ActionResultCallback callback = new ActionResultCallback(this, intent, action, 1);
          final ContentResolver contentResolver = p.context.getContentResolver();
          // Resets the message as a fresh send: current time, delivery_state 2, delivery_report 0
          // and an empty remote_id, before its text is read back.
          final ContentValues values = new ContentValues(4);
          values.put("date", Long.valueOf(System.currentTimeMillis()));
          values.put("delivery_state", Integer.valueOf(2));
          values.put("delivery_report", Integer.valueOf(0));
          values.put("remote_id", "");
          final ImHelper uris = ImHelper.INSTANCE;
          final Uri uri = ContentUris.withAppendedId(uris.getChatUri(conversationId), messageRowId);
          contentResolver.update(uri, values, null, null);
          final GroupChatRepository messageStore = p.getMessageStore();
          final Uri messageUri = ContentUris.withAppendedId(uris.getChatUri(conversationId), messageRowId);
          // Reads text from the same row; a missing row logs and leaves text null, so nothing is
          // resent but the intent is still answered.
          final Cursor cursor = messageStore.contentResolver.query(messageUri, new String[]{"text"}, "_id=" + messageRowId, null, null);
          String text;
          try
          {
            if (cursor != null && cursor.moveToFirst())
            {
              text = cursor.getString(0);
            }
            else
            {
              GroupChatRepository.log.error("Failed to find message for ID: " + messageRowId);
              text = null;
            }
          }
          catch (Throwable e)
          {
            // Closes the cursor before rethrowing any failure; the normal path closes it after the
            // try.
            if (cursor != null) cursor.close();
            throw e;
          }
          if (cursor != null) cursor.close();
          if (text != null)
          {
            // The conversation id is split into recipient JIDs, and the original row id is passed
            // along with the text.
            final String[] recipients = ContactRepositoryFactory.INSTANCE.getImSystem().splitConversationJids(conversationId);
            ImConnectionManager.LOG.info("Attempt to resend message: " + PiiRedactor.instance.redactAll(java.util.Arrays.asList(recipients)) + " id: " + messageRowId);
            p.sendMessage(recipients, conversationId, text, messageRowId, true, 3, callback);
          }
          done = true;
          break;
        }
        case "com.cysadex.cp.New_Horizon_Communications_1216.im.ACK_CHATS":
        {
          // With explicit ids only those conversations are marked acked; without them all
          // conversations are acknowledged and an analytics event is recorded.
          final String[] acked = intent.getStringArrayExtra("conversation ids");
          if (acked != null)
          {
            final ImConnectionManager p = this.roomManager;
            Intrinsics.checkNotNull(p);
            p.markConversationsAcked(acked);
            done = true;
            break;
          }
          final ImConnectionManager p = this.roomManager;
          Intrinsics.checkNotNull(p);
          ImConnectionManager.LOG.debug("Acknowledge chats");
          p.getAnalytics().trackEvent("IM respond message notification");
          p.ackConversations(null, true);
          done = true;
          break;
        }
        case "com.cysadex.cp.New_Horizon_Communications_1216.im.INFORM_CURRENT_CHAT":
        {
          final ImConnectionManager p = this.roomManager;
          Intrinsics.checkNotNull(p);
          // Replaces the manager's current conversation ids; a missing extra sets them to null.
          p.currentConversationIds = intent.getStringArrayExtra("conversation ids");
          done = true;
          break;
        }
        case "com.cysadex.cp.New_Horizon_Communications_1216.im.WAKE":
        {
          final long alarmTime = intent.getLongExtra("ScheduledAt", 0L);
          final long nextAlarm = intent.getLongExtra("ScheduledFor", 0L);
          // Stats are taken only when both timestamps are present and positive. At 1000 samples
          // the first one is removed before adding, so the count stays at most 1000. Each sample
          // is the wake delay as a percentage of the scheduled interval: scheduled at 10,000 for
          // 70,000, handled at 73,000 gives interval 60,000, sample 105 and lastIntervalSeconds
          // 60. Equal timestamps give interval 0, and the double division then yields infinity
          // instead of throwing.
          if ((alarmTime > 0) && (nextAlarm > 0))
          {
            final KeepaliveTimeStatsRepository o = this.keepaliveTimeStatsRepository;
            if (o.histogram.itemCount >= 1000 && !o.histogram.isEmpty())
            {
              o.histogram.removeFirst();
            }
            final long now = System.currentTimeMillis();
            final long interval = nextAlarm - alarmTime;
            o.histogram.add((double) (now - alarmTime) / interval * 100);
            o.lastIntervalSeconds = interval / 1000;
          }

          // The ping is scheduled even when the stats step was skipped.
          final ImConnectionManager p = this.roomManager;
          Intrinsics.checkNotNull(p);
          ImConnectionManager.LOG.info("Send ping");
          p.connectionTasks.schedule(p.loginData, false, new ResultListener(p, 1));
          done = true;
          break;
        }
        default:
        {
          // Any other action runs after the login task; only CHAT_STATE_CHANGED is marked as not a
          // background task, and ImActionReceiver is left to answer.
          final boolean isBackgroundTask = !"com.cysadex.cp.New_Horizon_Communications_1216.im.CHAT_STATE_CHANGED".equals(action);
          final ImConnectionManager p = this.roomManager;
          Intrinsics.checkNotNull(p);
          p.runLoginTask(isBackgroundTask, new ImActionReceiver(this, action, intent, isBackgroundTask));
        }
      }
    }
    else
    {
      done = true;
    }

    if (done)
    {
      sendResult(intent, action, result);
    }
  }

  /**
   * Re-reads the manager from the context instead of using the field, disconnects it if present,
   * calls resumeAll on the context even when none exists, and then clears the field, so until the
   * next login the general actions are only answered.
   */
  public final void doIMLogout(final boolean userSignedOut, final boolean removeAccount)
  {
    LOG.info("doIMLogout");
    roomManager = this.context.getVideoManager();
    if (roomManager != null)
    {
      roomManager.disconnect(userSignedOut, removeAccount);
    }
    this.context.resumeAll();
    roomManager = null;
  }

  /**
   * Like sendResult but also adds the conversation JID under "conversation id".
   */
  public final void sendResultWithConversation(final Intent intent, final String action, final ImErrorCode result, final String conversationJid)
  {
    // Nothing is sent when the intent carries no receiver.
    final ResultReceiver receiver = intent.getParcelableExtra("receiver");
    if (receiver != null)
    {
      final Bundle b = intent.getExtras();
      Intrinsics.checkNotNull(b);
      b.putString("action copy", action);
      b.putString("conversation id", conversationJid);
      receiver.send(result.ordinal(), b);
    }
  }

  /**
   * Sends the intent's extras plus the action under "action copy"; the code is the enum ordinal,
   * so receivers depend on ImErrorCode's declaration order.
   */
  public final void sendResult(final Intent intent, final String action, final ImErrorCode result)
  {
    final ResultReceiver receiver = intent.getParcelableExtra("receiver");
    if (receiver != null)
    {
      final Bundle b = intent.getExtras();
      Intrinsics.checkNotNull(b);
      b.putString("action copy", action);
      receiver.send(result.ordinal(), b);
    }
  }
}
