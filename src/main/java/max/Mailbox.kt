/*
 * Holds one account's mailbox in memory: a ContentValues map of its settings, a host session built
 * on first use, and a WorkRequestManager whose threads do the syncing. The constructor reads the
 * number from the values and builds the subscriber objects from it. saveToDatabase inserts the
 * values and passes the new row id to updateMailboxId, which registers this object with the
 * MailboxAccountManager. Work threads start only when an auth token can be read, and
 * killWorkThreads stops them; clearAllState runs that before logging out and deleting the mailbox.
 * workLock guards the manager field, the values map's own lock guards merges, and the account
 * manager's lock guards its current mailbox.
 */
package max

import android.accounts.Account
import android.content.ContentValues
import java.io.IOException
import com.cysadex.im.MessageNotifier
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The values must hold a "number" entry, or construction throws at the not-null assertion in init.
 */
class Mailbox(
    mailboxId: Long,
    @JvmField val values: ContentValues,
    private val mailboxManager: MailboxAccountManager,
    private val serviceFactory: AppContextWrapper,
    messageLogger: PasswordExpiryChecker) : KoinComponent {
    @JvmField var name: String? = null

    /**
     * The same object as serviceFactory.
     */
    @JvmField val context: AppContextWrapper = serviceFactory

    /**
     * Starts at 0, takes the constructor argument in init, and is replaced by updateMailboxId
     * after the row is inserted.
     */
    @JvmField var mailboxId = 0L

    val number: String
    private val database: MailboxRepository
    /**
     * Null until getHostHandler builds it; clearAllState logs it out and sets it back to null.
     */
    private var hostHandler: CommPortalSession? = null

    /**
     * getWorkRequestManager, updateSettingsFor, updateMailboxId and killWorkThreads all read or
     * swap workRequestManager while holding this lock.
     */
    @JvmField val workLock = Object()

    @JvmField var workRequestManager: WorkRequestManager? = null

    /**
     * When set, a newly created manager gets it through updateDownloadPriority before its threads
     * start; clearAllState resets it to null.
     */
    private var lastSyncTime: Long? = null

    val subscriberInfo: SubscriberInfo

    @JvmField val hostLock = Object()

    @JvmField var pendingRequests: List<CallLogItem?>? = null

    /** The message the user asked to download first, or null when none is waiting. */
    @JvmField var priorityMessageId: Long? = null

    // The AccountHelper is only fetched when it is first used
    private val accountManager: AccountHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<AccountHelper>() }

    init {
        // Only a redacted form of the values is logged.
        log.info("Create Mailbox: $mailboxId with: ${PiiRedactor.instance.redactContentValues(values)}")
        this.mailboxId = mailboxId
        this.number = values.getAsString("number")!!
        // The number becomes the shared redactor salt, so hashes logged after this point depend on
        // this mailbox's number.
        PiiRedactor.salt = this.number
        val analytics = get<AnalyticsTracker>()
        analytics.setUserIdentifier(values.getAsString("display_name"))

        this.database = serviceFactory.callTransfer
        // Create details of the subscriber
        val parameters = SiParameters(serviceFactory, this.number)
        val subscriberBcm = BcmSubscriber(parameters)
        subscriberInfo = SubscriberInfo(
            subscriberBcm,
            ClassOfService(parameters, subscriberBcm, messageLogger),
            CallTransfer(parameters),
            CombinedBaseInformation(parameters),
            MsphSubscriberBaseInformation(parameters, messageLogger),
            SubscriberCollaborationSettings(parameters),
            SubscriberBusinessGroup(parameters),
            DialingPlan(parameters),
            SessionParser(SiParameters(serviceFactory, this.number)))
    }

    fun saveToDatabase() {
        log.logData("Mailbox data ", PiiRedactor.instance.redactContentValues(values))
        // Strip out any secured credentials values before saving to the database
        val cached = ContentValues(values)
        database.stripSecuredValuesFor(cached)
        val id = database.database.insert("mailboxes", "number", cached)
        // The returned row id only causes re-registration when it differs from the current
        // mailboxId.
        updateMailboxId(id)
    }

    fun clearAllState(applicationID: String) {
        // Threads are stopped and waited for before the logout, so none of them is still using the
        // session while it ends.
        killWorkThreads(true)
        val handler = hostHandler
        if (handler != null) {
            // The logout and the clearing of the field happen under the session object's own lock.
            synchronized(handler) {
                handler.logout(handler.sessionId, applicationID)
                hostHandler = null
            }
        }
        // mailboxProvider must be set on the manager, or this line throws.
        mailboxManager.mailboxProvider!!.deleteMailbox()
        lastSyncTime = null

        // Clear any pending notifications
        get<PasswordExpiryNotifier>().cancelSticky()
        get<ChatNotifier>().cancelAll()
        get<VoicemailNotifier>().reset()
        get<MeetingNotifier>().cancelAll()
        get<ClientUpgradeHandler>().cancelAll()
        get<CallNotificationManager>().cancelAll()
        get<MessageNotifier>().cancelAll()
        get<ProfileNotifier>().cancelAll()
    }

    fun discardAuthTokenAndNotify(wasUserInitiated: Boolean, isAccountBlocked: Boolean) {
        log.info("Discard auth token")
        // Built from the number and the key prefix, like the account in createWorkRequestManager,
        // so the token that path reads is the one invalidated here.
        val account = Account(number, PreferenceStore2.keyPrefix)
        accountManager.invalidateAuthToken(account)

        val failureReason = PasswordExpiryNotifier.FailureReason.PAT_LOST
        when {
            // A blocked account is always reported as not user initiated, with the extra flag
            // true, and the logout flag is then reset to false.
            isAccountBlocked -> {
                log.info("Send account blocked intent")
                get<PasswordExpiryNotifier>().notifyPasswordExpiry(
                    number,
                    false,
                    failureReason,
                    true)
                // Once we have notified that we are blocked, return the flag to the default
                PreferenceStore2.putBoolean("user_driven_logout", false)
            }
            else -> {
                log.logData("Send password required intent, with reason: ", failureReason)
                get<PasswordExpiryNotifier>().notifyPasswordExpiry(
                    number,
                    wasUserInitiated,
                    failureReason)
            }
        }
    }

    fun getHostHandler(): CommPortalSession {
        if (hostHandler == null) {
            // "curr_host" wins over "host"; if neither is present, the not-null assertion below
            // throws.
            val host = values.getAsString("curr_host") ?: values.getAsString("host")
            val customer = values.getAsString("cust")
            hostHandler = CommPortalSession(
                serviceFactory,
                this,
                host!!,
                customer,
                number)
        }
        return hostHandler!!
    }

    @Throws(AccountNotFoundException::class, PasswordRequiredHandler::class)
    fun getWorkRequestManager(): WorkRequestManager {
        // Under workLock one creation attempt is made; if it still yields no manager, a waiting
        // password entry gives PasswordRequiredHandler and otherwise AccountNotFoundException is
        // thrown.
        synchronized(workLock) {
            if (workRequestManager == null) {
                log.warn("WorkRequestManager was null for $this")
                createWorkRequestManager()
                if (workRequestManager == null) {
                    val entry = get<PasswordExpiryNotifier>().passwordRequiredEntry
                    if (entry != null) {
                        log.warn("Account exists but needs password")
                        throw PasswordRequiredHandler(entry)
                    } else {
                        log.warn("Account $mailboxId no longer exists")
                        throw AccountNotFoundException()
                    }
                }
            }

            return workRequestManager!!
        }
    }

    fun updateSettingsFor(flags: Long, wasUserInitiated: Boolean) {
        // The field is read under the lock, but the manager is called after the lock is released.
        val manager = synchronized(workLock) { workRequestManager }
        if (manager != null) {
            log.logData("Update Settings", flags, wasUserInitiated, log)
            manager.updateThreadFlags(flags, wasUserInitiated)
        } else {
            log.error("Missing WorkRequestManager for mailbox")
        }
    }

    // Called to reset the last sync times
    fun resetLastSyncTimes() {
        log.info("Reset last mailbox sync time")
        // Both sync times are set to zero through updateCachedValues, so the change reaches the
        // in-memory copy and the database.
        val values = ContentValues(2)
        values.put("last_mailbox_sync", 0)
        values.put("last_trash_sync", 0)
        updateCachedValues(values)
    }

    fun createWorkRequestManager() {
        // Does nothing when a manager already exists.
        if (workRequestManager == null) {
            log.info("WorkRequestManager is null, need to create it")
            // Get our current password so that we can start the threads
            val account = Account(number, PreferenceStore2.keyPrefix)
            val pat = serviceFactory.callStore.getAuthToken(account, PreferenceStore2.keyPrefix)

            // If there is no pat then don't start anything
            if (pat != null) {
                log.info("Create new WorkRequestManager")
                // Threads are started only after the saved sync time has been applied.
                workRequestManager = serviceFactory.getAccount(this, pat)

                log.info("Created WorkRequestManager $workRequestManager")
                // If we have previously stored an lastSync time then use that now
                if (lastSyncTime != null) {
                    workRequestManager!!.updateDownloadPriority(lastSyncTime!!, false)
                }

                // Start the threads
                for (thread in workRequestManager!!.threads) {
                    thread.start()
                }
            } else {
                // Without a token nothing is started, so a later getWorkRequestManager call throws
                // one of its two exceptions.
                log.info("No PAT for mailbox")
                val failureReason = PasswordExpiryNotifier.FailureReason.PAT_MISSING
                get<PasswordExpiryNotifier>().notifyPasswordExpiry(
                    account.name,
                    false,
                    failureReason)
            }
        }
    }

    /**
     * The new values are merged into the in-memory copy and also written to the database. The
     * merge holds the copy's lock, as the main thread and the work threads both save here.
     */
    fun updateCachedValues(newValues: ContentValues) {
        PiiRedactor.instance.redactContentValues(newValues)
        log.logData("Update Cache mailbox values", newValues, log)
        // Only the merge holds the lock; the database write runs after it is released.
        synchronized(values) { values.putAll(newValues) }
        database.updateMailbox(newValues)
    }

    /** Saves the values an account job read (the work items' account store). */
    fun save(newValues: ContentValues) = updateCachedValues(newValues)

    /** Saves the values that login read from the server. */
    fun updateValues(newValues: ContentValues) = updateCachedValues(newValues)

    fun updateMailboxId(maibloxId: Long) {
        log.logData(
            "Update mailbox id map for: this:",
            this,
            "current",
            this.mailboxId,
            "to",
            maibloxId,
            log)

        // An unchanged id skips both the settings update and the re-registration.
        if (this.mailboxId != maibloxId) {
            this.mailboxId = maibloxId

            // Make sure that the settings are updated to the new mailboxId
            val manager = synchronized(workLock) { workRequestManager }
            if (manager != null) {
                try {
                    log.logData("Update TAN COPASettings for mailboxnumber", number, log)
                    // An IOException or SettingsUpdateException is only logged, so the
                    // re-registration below still runs.
                    manager.mainThread.updateSettings()
                } catch (e: IOException) {
                    log.error("Exception hit trying to update the settings $e")
                } catch (ex: SettingsUpdateException) {
                    log.error("Exception hit trying to update the settings $ex")
                }

            }
            // Register this mailbox again with the manager
            synchronized(mailboxManager) {
                MailboxAccountManager.log.info("Update mailbox from: ${mailboxManager.mailbox} to: $this")
                // If this object was already registered it is cleared first, so no error is logged
                // for it. If another object is registered, the error is logged and this one
                // replaces it anyway.
                val oldMailbox = mailboxManager.mailbox
                if (oldMailbox === this) {
                    mailboxManager.mailbox = null
                }
                // Report an error if another mailbox object claims the same id
                val mailbox = mailboxManager.mailbox
                if (mailbox != null && mailbox !== this) {
                    MailboxAccountManager.log.error("Multiple mailbox objects claiming the same id: " + this + " and " + mailbox)
                }
                mailboxManager.mailbox = this
                // Runs while the manager's lock is still held, after this mailbox is registered.
                mailboxManager.removeStaleMailboxes()
            }
        }
    }

    fun stopWorkThreads() = killWorkThreads(false)

    /** The host session while one exists, without creating one (the logout ends it and drops it). */
    var session: CommPortalSession?
        get() = hostHandler
        set(value) {
            hostHandler = value
        }

    /** The thread that long-polls the account server (the "Comet" one) while the work threads run. */
    fun getPoller(): MailboxSyncThread? = workRequestManager?.threads?.firstOrNull { it.name == "MailboxComet" }

    /**
     * The manager is swapped out to null under workLock, then stopped outside it, so a caller
     * waiting on the lock is not held up while threads are joined.
     */
    fun killWorkThreads(waitForThreads: Boolean) {
        log.logData("Kill waitForThreads ", waitForThreads, log)
        // If we have a WorkRequestManager then kill its threads
        val manager: WorkRequestManager?
        synchronized(workLock) {
            if (workRequestManager != null) {
                log.info("Reset WorkRequestManager to null (was $workRequestManager)")
                manager = workRequestManager
                workRequestManager = null
            } else {
                manager = null
            }
        }
        if (manager != null) {
            // A waiting listener gets one onFailure call and is then cleared, under the runner's
            // lock.
            synchronized(manager.sessionCheckRunner) {
                val listener = manager.sessionCheckRunner.listener
                if (listener != null) {
                    listener.onFailure("WorkRequestManager killed")
                    manager.sessionCheckRunner.listener = null
                }
            }

            // waitForThreads is true from clearAllState and false from stopWorkThreads.
            manager.killAllThreads(waitForThreads)
        }
    }

    override fun toString(): String {
        // The number appears only as a redactor hash, never in plain text.
        return "Mailbox[id:$mailboxId,Number:${PiiRedactor.instance.hash(number)},hashCode:${this.hashCode()}]"
    }

    /**
     * Groups the subscriber objects built in init; two instances count as equal when all nine
     * fields are equal.
     */
    class SubscriberInfo (
        val subscriberBcm: BcmSubscriber,
        val cos: ClassOfService,
        val callTransfer: CallTransfer,
        val combinedBaseInformation: CombinedBaseInformation,
        val msphSubscriberBaseInformation: MsphSubscriberBaseInformation,
        val subscriberCollaborationSettings: SubscriberCollaborationSettings,
        val subscriberBusinessGroup: SubscriberBusinessGroup,
        val bgDialingPlan: DialingPlan,
        val session: SessionParser) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SubscriberInfo) return false

            if (subscriberBcm != other.subscriberBcm) return false
            if (cos != other.cos) return false
            if (callTransfer != other.callTransfer) return false
            if (combinedBaseInformation != other.combinedBaseInformation) return false
            if (msphSubscriberBaseInformation !=
                other.msphSubscriberBaseInformation) return false
            if (subscriberCollaborationSettings !=
                other.subscriberCollaborationSettings) return false
            if (subscriberBusinessGroup != other.subscriberBusinessGroup)
                return false
            if (bgDialingPlan != other.bgDialingPlan) return false
            if (session != other.session) return false

            return true
        }

        override fun hashCode(): Int {
            // Each field is folded in with a factor of 31, over the same nine fields that equals
            // compares, so equal instances get equal hashes.
            var result = subscriberBcm.hashCode()
            result = 31 * result + cos.hashCode()
            result = 31 * result + callTransfer.hashCode()
            result = 31 * result + combinedBaseInformation.hashCode()
            result = 31 * result + msphSubscriberBaseInformation.hashCode()
            result = 31 * result + subscriberCollaborationSettings.hashCode()
            result = 31 * result + subscriberBusinessGroup.hashCode()
            result = 31 * result + bgDialingPlan.hashCode()
            result = 31 * result + session.hashCode()
            return result
        }

        override fun toString(): String {
            return "SI(subscriberBCM=$subscriberBcm, cos=$cos, callTransfer=$callTransfer, " +
                    "combinedBaseInformation=$combinedBaseInformation, " +
                    "msphSubscriberBaseInformation=$msphSubscriberBaseInformation, " +
                    "subscriberCollaborationSettings=$subscriberCollaborationSettings, " +
                    "subscriberBusinessGroup=$subscriberBusinessGroup, " +
                    "bgDialingPlan=$bgDialingPlan, " +
                    "session=$session)"
        }
    }

    companion object Companion : KoinComponent {
        @JvmField val log = AppLog2(Mailbox::class.java)
        /**
         * Another name for log, so both refer to the same logger.
         */
        @JvmField val LOG = log
    }
}
