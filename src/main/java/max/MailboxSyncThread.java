package max;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import com.cysadex.engine.ServerEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.koin.core.parameter.ParametersHolderKt;
import org.koin.java.KoinJavaComponent;

/**
 * One worker thread of a mailbox. WorkRequestManager sets bits in workFlags and wakes it; the
 * thread then runs its work items, each of which handles the bits of its own mask and may add
 * more, until no bit that one of its items handles is left.
 */
public class MailboxSyncThread extends Thread {
    /** Wait before a failed pass is tried again. */
    public static final long RETRY_DELAY_MS = 30000L;

    public final AppLog2 log;
    public final AppContextWrapper appContext;
    public final Mailbox mailbox;
    public final String authToken;
    public final WorkRequestManager scheduler;
    /** Names this thread's work in error reports. */
    public final String errorTag;
    public final String mailboxNumber;
    public final boolean isMain;
    public final CommPortalSession session;
    public final CommPortalSession portal;
    /** Builds the URLs of message bodies. */
    public final CommPortalSession urlBuilder;
    public final MailboxStore mailboxStore;
    public final MailboxStore messageStore;
    /** Guards lastSyncMs, the message whose body is being downloaded. */
    public final Object syncLock = new Object();
    public final ArrayList<Object> pendingCommands = new ArrayList<>();
    /** What SyncInboxWorkItem (and a settings update) reads: the account's time zone, then the inbox's messages dated in it, and the transcription switch. */
    public final List<ProfileLoaderBase> cosCommands = new ArrayList<>();
    public final List<BaseRequest> workItems = new ArrayList<>();
    /** Work still to do, one bit per kind; written under this object's lock. */
    public volatile long workFlags;
    public volatile boolean running = true;
    /** The bits of the pass being run. */
    private long runningFlags;
    /** The message whose body is downloading, or -1. */
    public long lastSyncMs = -1L;
    /** The priority message to download first, or -1. */
    public long lastRetryMs = -1L;
    public long lastSettingsUpdateTimeMs;
    /** When each kind of sync last completed (1 the inbox, 2 the trash). */
    public final long[] syncCompleteTimes = new long[3];
    /** The settings objects that this thread reads and resends. */
    public final SyncSources syncSources;
    /** Posts and fetches the settings objects through the session. */
    public final CommandSender commandSender;
    /** The mailbox's stored account values. */
    public final Mailbox accountStore;
    /** The long-poll subscription that announces changes of the ICM device configuration. */
    public final String icmDeviceConfigName = "ICMDeviceConfig";
    /** The long-poll subscriptions of the call forwarding settings (DND, FMFM, UCF), comma-joined. */
    public final String cfsIndicationNames;
    /** The kinds of sync (bits, 15 all) that this thread runs. */
    public int syncKinds = 15;
    /** Sends the message list commands and reads the message counts through the session. */
    public final MessageServer server;
    /** Takes the message counts (and quota) that GetQuotaWorkItem reads. */
    public final MessageCounts quotaCallback;
    /** What SyncTrashWorkItem reads: the messages of the trash folder. */
    public final List<ProfileLoaderBase> callListCommands = new ArrayList<>();
    private final AccountSettings accountSettings;

    public MailboxSyncThread(AppContextWrapper appContext, Mailbox mailbox, String authToken, WorkRequestManager scheduler, String name, boolean isMain, long initialFlags) {
        super("Mailbox" + name);
        this.log = new AppLog2("MailboxSyncThread " + name, null);
        this.appContext = appContext;
        this.mailbox = mailbox;
        this.authToken = authToken;
        this.scheduler = scheduler;
        this.errorTag = name;
        this.mailboxNumber = mailbox.getNumber();
        this.isMain = isMain;
        this.session = mailbox.getHostHandler();
        this.portal = this.session;
        this.urlBuilder = this.session;
        this.mailboxStore = appContext.getCodecRegistry();
        this.messageStore = this.mailboxStore;
        this.workFlags = initialFlags;
        this.syncSources = new SyncSources(new SiParameters(appContext, this.mailboxNumber), appContext, mailbox.getSubscriberInfo().getCos());
        this.cfsIndicationNames = syncSources.subscriberDoNotDisturb.getDisplayName() + "," + syncSources.subscriberFMFM.getDisplayName() + "," + syncSources.subscriberUncondCallForw.getDisplayName();
        this.commandSender = new CommandSender(this.session);
        this.accountStore = mailbox;
        this.server = new MessageServer(this.session);
        this.quotaCallback = new MessageCounts(new SiParameters(appContext, this.mailboxNumber));
        // The trash list's dates are read in the account's time zone, fetched in the same request before it
        SubscriberAccountSettings trashTimeZone = new SubscriberAccountSettings(new SiParameters(appContext, this.mailboxNumber));
        this.callListCommands.add(trashTimeZone);
        this.callListCommands.add(new TrashMessages(new SiParameters(appContext, this.mailboxNumber), trashTimeZone));
        SubscriberAccountSettings timeZone = new SubscriberAccountSettings(new SiParameters(appContext, this.mailboxNumber));
        this.cosCommands.add(timeZone);
        this.cosCommands.add(new SubscriberAllMessagesSubscription(new SiParameters(appContext, this.mailboxNumber), timeZone));
        this.cosCommands.add(new TranscriptionSettingsSubscriber(new SiParameters(appContext, this.mailboxNumber), mailbox.getSubscriberInfo().getCos()));
        this.accountSettings = new AccountSettings(mailbox);
        addWorkItems(name);
    }

    /** Each thread runs the work items of its name. */
    private void addWorkItems(String name) {
        switch (name) {
            case "Main":
                workItems.add(new SyncWorkItem2(this, 1));
                workItems.add(new SyncWorkItem(this, 1));
                workItems.add(new SyncWorkItem2(this, 2));
                workItems.add(new TranscriptionSettingsWorkItem(this));
                workItems.add(new SessionWorkItem(this, 1));
                workItems.add(new SessionWorkItem(this, 0));
                // The call log's refresh (CallListManager.endTransaction, main bit 0x800000): CallLogSync reads the server's call
                // lists into the call log, in place of its local rows, only where the class of service has the network call history
                CallLogSync callLists = KoinJavaComponent.get(CallLogSync.class, null, () -> ParametersHolderKt.parametersOf(new SiParameters(appContext, mailboxNumber), true));
                workItems.add(new BaseRequest(this, "SyncCallListWorkItem", 0x800000L, 0L) {
                    @Override
                    public long execute() throws SessionExpiredException {
                        if (thread.mailbox.getSubscriberInfo().getCos().getCallLogAllowed()) {
                            thread.session.fetch(callLists);
                        }
                        return 0L;
                    }
                });
                workItems.add(new SyncWorkItem2(this, 0));
                workItems.add(new UploadCriticalErrorToSasWorkItem(this));
                workItems.add(new AccountWorkItem(this, 4));
                workItems.add(new AccountWorkItem(this, 1));
                workItems.add(new UpliftPrepareWorkItem(this));
                workItems.add(new UpliftExecuteWorkItem(this));
                workItems.add(new CtdMakeCallWorkItem(this));
                workItems.add(new CallJumpWorkItem(this));
                workItems.add(new CallTransferWorkItem(this));
                workItems.add(new ByodRegisterWorkItem(this));
                workItems.add(new AccountWorkItem(this, 0));
                // Web collaboration: sign-up, its id/token, and scheduling a meeting.
                workItems.add(new AccountWorkItem(this, new SendServiceIndication()));
                workItems.add(new AccountWorkItem(this, new FetchServiceIndication(new SiParameters(appContext, mailboxNumber))));
                workItems.add(new AccountWorkItem(this, new CollaborationMeetingSubscriber(new SiParameters(appContext, mailboxNumber))));
                // Last, once the pass's settings sync has cached the class of service
                workItems.add(new EmergencyLocationsWorkItem(this));
                break;
            case "Comet":
                workItems.add(appContext.createSession(this));
                break;
            case "CTD":
                workItems.add(new CtdCallStatusPoll(this));
                break;
            case "Download":
                workItems.add(new SyncWorkItem(this, 0));
                break;
            case "Contacts":
                workItems.add(new ContactsSyncWorkItem(this));
                workItems.add(new BusinessGroupContactsWorkItem(this));
                break;
            default:
                break;
        }
    }

    /** Stops (false) the thread's loop after its current work item, without waiting for it. */
    public final void setRunning(boolean running) {
        this.running = running;
        if (!running) {
            interrupt();
            wakeUp();
        }
    }

    /** Also cancels the HTTP call that the thread waits on (a Comet poll's lasts up to its timeout), which an interrupt alone does not end. */
    @Override
    public void interrupt() {
        super.interrupt();
        HttpClient.cancelCallOf(this);
    }

    /** Wakes the thread to look at workFlags again. */
    public final synchronized void wakeUp() {
        notifyAll();
    }

    /** Stops the thread after its current work item, waiting for it to end when wait is set. */
    public final void kill(boolean wait) throws InterruptedException {
        log.info("Kill, wait=" + wait);
        running = false;
        interrupt();
        wakeUp();
        if (wait && Thread.currentThread() != this) {
            join();
        }
    }

    /** True when this thread syncs any of the kinds in the bits of kinds. */
    public final boolean shouldSync(int kinds) {
        return (syncKinds & kinds) != 0;
    }

    public final AccountSettings getAccountSettings() {
        return accountSettings;
    }

    public final SyncSources getSyncSources() {
        return syncSources;
    }

    public final CommandSender getCommandSender() {
        return commandSender;
    }

    public final AppLog2 getLog() {
        return log;
    }

    /** Bits of workFlags that each kind of sync runs under. */
    private static long syncMask(int kind) {
        return kind == 1 ? 2L : (kind == 2 ? 256L : 0L);
    }

    /** True while a sync of that kind (1 the inbox, 2 the trash) is waiting or running. */
    public final synchronized boolean isSyncInProgress(int kind) {
        return ((workFlags | runningFlags) & syncMask(kind)) != 0L;
    }

    /** Records a finished sync and tells the folder's lists (1 the inbox, 2 the trash) that it is done. */
    public final synchronized void recordSyncComplete(int kind) {
        syncCompleteTimes[kind] = System.currentTimeMillis();
        log.info("Sync " + kind + " complete");
        Intent done = new Intent("com.cysadex.cp.New_Horizon_Communications_1216.MESSAGES_CHANGED", kind == 1 ? MessagesContract.MESSAGES_URI : MessagesContract.ALT_MESSAGES_URI);
        KoinJavaComponent.<Broadcaster>get(Broadcaster.class).send(done.putExtra("syncdone", true));
    }

    /** Reads the settings objects from the server now. */
    public final void updateSettings() throws SessionExpiredException {
        updateTheSettings();
    }

    /** A SessionExpiredException leaves undeclared, for the work item's runWithRetries to handle. */
    public final void updateTheSettings() {
        log.info("Update settings");
        try {
            session.sendServiceIndications(cosCommands);
        } catch (SessionExpiredException e) {
            throw sneakyThrow(e);
        }
        lastSettingsUpdateTimeMs = System.currentTimeMillis();
    }

    /**
     * Logs the session in, as the app's login does, with the mailbox's stored password (its auth token) when it has no session;
     * the new session starts the events poll again (trigger 0x200, as a connectivity change does), which a refused login stops.
     */
    private void ensureLoggedIn() {
        if (session.getSessionId() == null) {
            log.info("No session, log in with password");
            session.loginWithPassword(authToken);
            scheduler.updateThreadFlags(0x200L, false);
        }
    }

    @Override
    public void run() {
        log.info("Start");
        long handled = 0L;
        for (BaseRequest item : workItems) {
            handled |= item.flagsMask;
        }
        while (running) {
            long flags;
            synchronized (this) {
                while (running && (workFlags & handled) == 0L) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        // kill interrupts; running then ends the loop.
                    }
                }
                if (!running) {
                    break;
                }
                flags = workFlags & handled;
                workFlags &= ~handled;
                runningFlags = flags;
            }
            try {
                ensureLoggedIn();
                for (BaseRequest item : workItems) {
                    flags = item.applyFlags(flags);
                }
                synchronized (this) {
                    runningFlags = 0L;
                    workFlags |= flags & handled;
                }
                // An inbox sync asks for the new messages' bodies (4): the download thread fetches them
                if ((flags & ~handled & 4L) != 0L) {
                    scheduler.updateThreadFlags(4L, false);
                }
            } catch (Throwable e) {
                synchronized (this) {
                    runningFlags = 0L;
                }
                // A read timeout (SocketTimeoutException, a login on a slow network) is an InterruptedIOException too, and is retried.
                if (!running || e instanceof InterruptedIOException && !(e instanceof SocketTimeoutException)) {
                    break;
                }
                if (e instanceof AuthenticationFailedException) {
                    // The login is refused: the pending work is dropped until the next request (the events poll's until the next login).
                    log.error("Work stopped: " + e);
                    continue;
                }
                // An ended session (SyncException) has been forgotten: the work is retried, and its pass logs in again.
                log.error("Work failed, retry later", e);
                synchronized (this) {
                    workFlags |= flags & handled;
                    try {
                        wait(RETRY_DELAY_MS);
                    } catch (InterruptedException ie) {
                        // kill interrupts; running then ends the loop.
                    }
                }
            }
        }
        log.info("Stop");
    }

    @Override
    public String toString() {
        return getName() + "(" + getId() + ")";
    }

    /** The settings objects of the mailbox, read from the server and sent back on change. */
    public static final class SyncSources {
        public final OutboundCallerIdPayload callerIdSetting = new OutboundCallerIdPayload();
        public final SubscriberIndications.DoNotDisturb subscriberDoNotDisturb;
        public final FmfmSubscriber subscriberFMFM;
        public final SubscriberIndications.Forwarding subscriberUncondCallForw;
        public final DoNotDisturbSetting sendSubscriberDoNotDisturb = new DoNotDisturbSetting();
        public final CallForwardState sendSubscriberUCF = new CallForwardState();
        public final CallForwardSetting sendSubscriberFMFM = new CallForwardSetting();
        public final SubscriberBaseInformationPayload sendMsphSubscriberBaseInformation = new SubscriberBaseInformationPayload();
        public final PasswordChangeRequest sendNewPasswordOrEmailAddress;
        /** The ICM device configuration that a client change of the call settings sends. */
        public final IcmDeviceConfig icmConfig;
        /** Messages marked read or unread here (inbox), deleted in the inbox (1) or the trash (2), restored from the trash. */
        public final MessageCommands readChanges = new MessageCommands(ServerEntity.ALL_MESSAGES_TO_MARK_AS_READ, "Inbox");
        public final MessageCommands unreadChanges = new MessageCommands(ServerEntity.ALL_MESSAGES_TO_MARK_AS_UNREAD, "Inbox");
        public final MessageCommands deletedInFolder1 = new MessageCommands(ServerEntity.ALL_MESSAGES_TO_DELETE, "Inbox");
        public final MessageCommands deletedInFolder2 = new MessageCommands(ServerEntity.ALL_MESSAGES_TO_DELETE, "Trash");
        public final MessageCommands undeleted = new MessageCommands(ServerEntity.ALL_MESSAGES_TO_UNDELETE, "Trash");
        /** The call manager indications over these settings objects, with the FMFM rules and priority numbers. */
        public final SubscriberIndications subscriberIndications;

        public SyncSources(SiParameters parameters, AppContextWrapper appContext, ClassOfService cos) {
            this.sendNewPasswordOrEmailAddress = new PasswordChangeRequest(appContext, cos);
            this.subscriberDoNotDisturb = new SubscriberIndications.DoNotDisturb(parameters);
            this.subscriberFMFM = new FmfmSubscriber(parameters);
            this.subscriberUncondCallForw = new SubscriberIndications.Forwarding(parameters);
            this.icmConfig = new IcmDeviceConfig(cos, new ContactGroupsSubscriber(parameters));
            this.subscriberIndications = new SubscriberIndications(cos.getSettings(), subscriberDoNotDisturb, subscriberFMFM,
                    subscriberUncondCallForw, new SubscriberFmfmRules(parameters), new SubscriberScaNumbersHandler(parameters));
        }

        public SubscriberBaseInformationPayload getSendMsphSubscriberBaseInformation() {
            return sendMsphSubscriberBaseInformation;
        }

        public PasswordChangeRequest getSendNewPasswordOrEmailAddress() {
            return sendNewPasswordOrEmailAddress;
        }
    }

    /** Sends the settings objects through the mailbox's session. */
    public static final class CommandSender {
        private final CommPortalSession session;

        public CommandSender(CommPortalSession session) {
            this.session = session;
        }

        /** Posts one object to the session's page (data.js). */
        public void write(JsonDataPayload payload, String page) throws IOException, SessionExpiredException, BadRequestException {
            session.postServiceIndicationData(payload, page);
        }

        /** Posts the objects in one request. */
        public void enqueueAll(List<? extends JsonDataPayload> payloads) throws IOException, VVMException {
            session.postServiceIndications(payloads);
        }

        /** Reads one object from the server into it. */
        public void enqueue(ProfileLoaderBase indication) throws SessionExpiredException {
            session.fetch(indication);
        }
    }

    /** One kind of message list command: the server ids of the messages that the rows name, in one folder. */
    public static final class MessageCommands extends JsonDataPayload {
        private final List<String> ids = new ArrayList<>();

        public MessageCommands(ServerEntity entity, String folder) {
            super(entity, "folder=" + folder);
        }

        /**
         * Takes the commportal ids of the cursor's rows (and closes it); adds itself to commands when any. Given a
         * store, it marks those rows cmd_outstanding and no longer client-changed (read), so that once the commands
         * are sent the deleted and restored rows are removed and the read changes are not sent again; a read change
         * still outstanding after a send that did not complete is gathered again (MailboxStore.queryReadChanges).
         */
        public void addCommands(Cursor rows, List<Object> commands, MailboxStore outstanding) {
            ids.clear();
            ContentValues marked = new ContentValues(2);
            marked.put("cmd_outstanding", 1);
            marked.put("client_changed_read", 0);
            if (rows != null) {
                try {
                    int column = rows.getColumnIndexOrThrow("commportal_id");
                    while (rows.moveToNext()) {
                        String id = rows.getString(column);
                        if (id != null) {
                            ids.add(id);
                            if (outstanding != null) {
                                outstanding.updateMessage(rows.getLong(rows.getColumnIndexOrThrow("_id")), marked);
                            }
                        }
                    }
                } finally {
                    rows.close();
                }
            }
            if (!ids.isEmpty()) {
                commands.add(this);
            }
        }

        public boolean hasCommands() {
            return !ids.isEmpty();
        }

        @Override
        public String getData() {
            return "{\"Ids\":" + new JSONArray(ids) + "}";
        }
    }

    /** Posts the commands and reads the counts through the mailbox's session. */
    public static final class MessageServer {
        private final CommPortalSession session;

        public MessageServer(CommPortalSession session) {
            this.session = session;
        }

        public void requestQuota(MessageCounts counts) {
            try {
                session.fetch(counts);
            } catch (SessionExpiredException e) {
                throw sneakyThrow(e);
            }
        }

        /** All commands go in one request; BadRequestException when the server refuses them. */
        @SuppressWarnings("unchecked")
        public void sendCommands(List<Object> commands) throws BadRequestException {
            try {
                session.postServiceIndications((List<? extends JsonDataPayload>) (List<?>) commands);
            } catch (SessionExpiredException e) {
                throw sneakyThrow(e);
            }
        }
    }

    /**
     * The mailbox's message counts (SubscriberVMMessageCounts). A reply that also gives the
     * mailbox's limit (MaxMessages, a guess at the name) makes the quota tracked.
     */
    public static final class MessageCounts extends ProfileLoaderBase {
        public int newMessages;
        public int savedMessages;

        public MessageCounts(SiParameters parameters) {
            super("SubscriberVMMessageCounts", parameters);
        }

        @Override
        public void parseJson(JSONObject data, JSONObject identity, boolean fromCache) {
            newMessages = data.optInt("New");
            savedMessages = data.optInt("Saved");
            QuotaCapability.INSTANCE.mode = data.has("MaxMessages") ? new QuotaCapability.Tracked(data.optInt("MaxMessages"), newMessages + savedMessages) : QuotaCapability.Untracked.INSTANCE;
        }
    }

    /** The messages of the trash folder, stored by MessageSync in folder 2. */
    public static final class TrashMessages extends MessageSync {
        public TrashMessages(SiParameters parameters, SubscriberAccountSettings timeZone) {
            super("SubscriberAllMessages", parameters, timeZone);
        }

        @Override
        public String getDisplayName() {
            return getName() + "?folder=Trash";
        }
    }

    /** The ICM device configuration built from the call settings saved here. */
    public static final class IcmDeviceConfig extends JsonDataPayload {
        /** Whether ECM or ICM is allowed at all. */
        public final ClassOfService cos;
        private final ContactGroupsSubscriber contactGroups;

        public IcmDeviceConfig(ClassOfService cos, ContactGroupsSubscriber contactGroups) {
            super(ServerEntity.ICM);
            this.cos = cos;
            this.contactGroups = contactGroups;
        }

        @Override
        public String getData() {
            try {
                return CallSettingsManager.INSTANCE.loadSettings().buildIcmData(contactGroups);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
    }

    /** The mailbox's download setting: message bodies are fetched ahead unless auto_download (a guess at the key) is off. */
    public static final class AccountSettings {
        private final Mailbox mailbox;

        public AccountSettings(Mailbox mailbox) {
            this.mailbox = mailbox;
        }

        public boolean isAutoDownloadEnabled() {
            Boolean value = mailbox.values.getAsBoolean("auto_download");
            return value == null || value;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
