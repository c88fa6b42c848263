package max

import android.content.Context
import android.content.Intent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import max.ContactsRepository as ContactsService
import max.ZoomManager.LogoutCallback

/**
 * Controller class for the WorkRequest
 */
class WorkRequestManager(appContext: AppContextWrapper, mailbox: Mailbox, s: String) : KoinComponent {
    companion object {
        private val log = AppLog2(WorkRequestManager::class.java)
    }

    val settings: CosSettings by inject()
    var priorityFlags: Int = 0

    @JvmField val mainThread: MailboxSyncThread
    private val cometThread: MailboxSyncThread
    private val ctdThread: MailboxSyncThread
    private val contactsThread: MailboxSyncThread
    private val callStateThread: MailboxSyncThread
    private val downloadThread: MailboxSyncThread

    /**
     * All work threads controlled by this object.
     */
    val threads: Array<MailboxSyncThread>

    /**
     * Calls last broadcast to the UI
     */
    var currentCalls: Array<CallStatus>? = null

    /**
     * Flag to indicate that we've already killed the threads
     */
    private var killed = false

    /**
     * Receiver for the call jump in progress
     */
    var jumpCallback: CallbackAdapter? = null

    /**
     * Callback that is told about an error, if one is pending
     */
    var pendingCallback: LogoutCallback? = null

    /**
     * Call jump that has been handed over to the service
     */
    var callJumpData: ClientJumpTarget? = null

    var sessionState: ScheduleMeetingData = ScheduleMeetingData()

    val pendingRequest: CtdCallState = CtdCallState()

    val credentials: Credentials = Credentials()

    val securityInfo: SecurityInfo = SecurityInfo()

    val callInfo: TaggedLogger = TaggedLogger()

    val callSettings: ComponentTag = ComponentTag()

    private val avatarInfo: AvatarInfo = AvatarInfo()

    val sessionCheckRunner: ValueHolder2 = ValueHolder2("Check Session")

    /**
     * Call jump info
     */
    val callJumpInfoA = RhinoRequestData()
    val callJumpInfoB = RhinoRequestData()
    val callJumpInfoC = RhinoRequestData()

    /**
     * Last event info
     */
    @JvmField val lastEventInfo = EventInfo(null, null)

    // Receiver which gets recalculated call statuses and broadcasts them to the UI
    private val ignoredCallsReceiver: ActionReceiverBase = object : ActionReceiverBase("com.cysadex.cp.New_Horizon_Communications_1216.IGNORED_CURRENT_CALLS_CHANGED") {
        // Applies a changed ignored set to the calls last broadcast. Before any broadcast,
        // currentCalls is null and an empty list is used.
        override fun onReceive(context: Context, intent: Intent) {
            log.d("Ignored calls list updated, posting calls to UI")
            notifyCallStatus(currentCalls ?: emptyArray())
        }
    }

    // Sends the call status broadcasts
    private val broadcaster: Broadcaster by inject()

    // Repository of ignored calls
    private val callStatusStore: IgnoredCallsRepository by inject()

    // Contact service
    private val contactsService: ContactsService by inject()

    /**
     * Creates the work threads for a mailbox.
     *
     * @param appContext The application context to use
     * @param mailbox The Mailbox to map these threads to
     */
    init {
        log.i("Create WorkRequestManager for mailbox: $mailbox with PAT")

        // This shadows the priorityFlags property, which is left at 0. With SMS or voicemail and
        // any call allowed, Main starts at 0x882800100B.
        var priorityFlags = 0x8828000009L

        if (settings.isECMAllowed || settings.isICMAllowed) {
            priorityFlags = priorityFlags or 0x1000L
        }
        if (settings.isVoicemailAllowed) {
            priorityFlags = priorityFlags or 2L
        }
        // These are the contacts bits that updateThreadFlags can also set: 0x400, 0x4000000000
        // and, through 0x420, bit 0x20. Without push, Contacts starts at 0.
        val allTriggers = if (settings.isContactsIntegrationAllowed) 0x4000000420L else 0L

        // Create the main thread
        mainThread = appContext.createSipCall(mailbox, s, this, "Main", true, priorityFlags)

        // Create the comet thread
        cometThread = appContext.createSipCall(mailbox, s, this, "Comet", false, 0x200L)

        // Create the CTD thread
        ctdThread = appContext.createSipCall(mailbox, s, this, "CTD", false, 0L)

        // Create the refresh Contacts thread
        contactsThread = appContext.createSipCall(mailbox, s, this, "Contacts", false, allTriggers)

        // Create the call state thread
        callStateThread = appContext.createSipCall(mailbox, s, this, "CallState", false, 0L)
        contactsThread.setPriority(Thread.MIN_PRIORITY)

        // Create the download thread
        downloadThread = appContext.createSipCall(mailbox, s, this, "Download", false, 0L)

        // killAllThreads stops the threads in this order.
        threads = arrayOf(mainThread, cometThread, ctdThread, contactsThread, callStateThread, downloadThread)

        // Registered for the object's whole life and unregistered only by the first
        // killAllThreads.
        ignoredCallsReceiver.register()
    }

    /** The thread whose sync kinds decide whether comet polling is allowed: the comet thread. */
    @JvmField val policy: MailboxSyncThread = cometThread

    /**
     * Drop the ignored call IDs that are not in the new list of calls, then publish the calls
     * @param newCalls Updated list of displayed call statuses
     */
    fun filterCalls(newCalls: Array<CallStatus>) {
        log.d("Filter calls: $newCalls")
        val callIds = newCalls.asList().map { call -> call.callId }
        // Ignored IDs for calls no longer present are dropped, so an empty newCalls empties the
        // whole set.
        callStatusStore.ignoredCallIds = callStatusStore.ignoredCallIds.filter { it in callIds }.toSet()
        notifyCallStatus(newCalls)
    }

    /**
     * Clear the list of ignored calls and the displayed calls.
     */
    fun clearCalls() {
        log.d("Clear calls")
        // This broadcasts an empty list unless the last broadcast was already empty.
        filterCalls(arrayOf())
    }

    /**
     * Start the handover process to kick Android into running the requested screen
     *
     * @param callData Data corresponding to this call jump request.
     * @param v        Receiver interface to use for status reporting
     * @return ordinal of the resulting CallJumpStatus
     */
    fun startCallJump(callData: ClientJumpTarget, v: CallbackAdapter?): Int {
        log.d("Starting call jump")

        // Zero triggers still wake every thread in updateThreadFlags, but they add no bits.
        var triggers: Long = 0
        var status = CallJumpStatus.NO_RESPONSE

        // Only start a call jump if none is in progress
        if (callJumpData == null) {
            log.i("No existing call jump in progress")
            callJumpData = callData
            // Trigger 0x20000 maps to main-thread bit 0x100000.
            triggers = 0x20000L
        } else {
            log.i("Existing call jump in progress")
            status = CallJumpStatus.EXISTING
        }

        jumpCallback = v
        updateThreadFlags(triggers)

        // A newly started jump returns the ordinal of NO_RESPONSE.
        return status.ordinal
    }

    fun applyChanges(flags: Long, update: ViewCallbacks): ViewCallbacks {
        log.d("applyChanges: ${flags.toString(16)} ${update.javaClass}")

        var triggers = flags

        // Only one branch runs, picked by the runtime type of update. Its data is copied only when
        // the matching flag bit is set. Any other type is copied into sessionCheckRunner under bit
        // 0x800000.
        if (update is Credentials) {
            if ((flags and 0x2000L) != 0L) {
                synchronized(credentials) {
                    credentials.username = update.username
                    credentials.password = update.password
                    credentials.token = update.token
                }
            }
        } else if (update is SecurityInfo) {
            if ((flags and 0x8000000L) != 0L) {
                synchronized(securityInfo) {
                    securityInfo.email = update.email
                    securityInfo.flag = update.flag
                    securityInfo.note = update.note
                    securityInfo.restore(update.snapshot())
                }
            }
        } else if (update is AvatarInfo) {
            if ((flags and 0x10000000L) != 0L) {
                synchronized(avatarInfo) {
                    avatarInfo.avatarUrl = update.avatarUrl
                    avatarInfo.restore(update.snapshot())
                }
            }
        } else if (update is ComponentTag) {
            copyCallSettings(flags, update)
        } else if (update is CtdCallState) {
            // This is the only branch that can change the triggers passed on below.
            triggers = copyPendingRequest(flags, update)
        } else if (update is RhinoRequestData) {
            copyCallJumpInfo(flags, update)
        } else if (update is EventInfo) {
            copyLastEvent(flags, update)
        } else if (update is TaggedLogger) {
            copyCallInfo(flags, update)
        } else if ((flags and 0x800000L) != 0L) {
            synchronized(sessionCheckRunner) {
                sessionCheckRunner.restore(update.listener)
            }
        }

        // Pass the flags on to the threads and wake them up
        updateThreadFlags(triggers)

        // pendingRequest is returned whatever the type of update.
        return pendingRequest
    }

    fun updateThreadFlags(priorityFlags: Long, flip: Boolean = false) {
        log.d("updateThreadFlags ${priorityFlags.toString(16)}")

        // Each thread's lock is taken and released on its own, and no two of these blocks are ever
        // nested.
        synchronized(mainThread) {
            val mappedFlags = mapFlags(priorityFlags)

            if (flip) {
                log.d("Stop threads running on main thread")
                // With flip, only the bits mapped from this call are cleared and the rest of
                // workFlags is kept. mapFlags(0x1) is 0x1, so flip=true clears just that bit.
                mainThread.workFlags = mainThread.workFlags and mappedFlags.inv()
            } else {
                log.d("Start threads running on main thread ${mappedFlags.toString(16)}")
                mainThread.workFlags = mainThread.workFlags or mappedFlags
            }

            log.d("Set main thread to ${mainThread.workFlags.toString(16)}")
            mainThread.wakeUp()
        }

        synchronized(downloadThread) {
            // The download thread only ever gains or loses bit 4, whatever else is in
            // priorityFlags.
            val mask = if ((priorityFlags and 4L) != 0L) {
                log.d("Download")
                4L
            } else {
                0L
            }
            if (flip) {
                log.d("Stop threads running on download thread")
                downloadThread.workFlags = downloadThread.workFlags and mask.inv()
            } else {
                log.d("Start threads running on download thread")
                downloadThread.workFlags = downloadThread.workFlags or mask
            }

            log.d("Set download thread to ${downloadThread.workFlags.toString(16)}")
            downloadThread.wakeUp()
        }

        synchronized(contactsThread) {
            var mask = if ((priorityFlags and 0x20L) != 0L) {
                log.d("Refresh Contacts")
                0x400L
            } else {
                0L
            }

            if ((priorityFlags and 0x1000000L) != 0L) {
                log.d("Set contacts flag 0x4000000000")
                mask = mask or 0x4000000000L
            }

            // 0x800 takes the place of the 0x400 from trigger 0x20. Trigger 0x1000820 gives a mask
            // of 0x4000000800, and trigger 0x1000020 gives 0x4000000400.
            if ((priorityFlags and 0x800L) != 0L) {
                log.d("Set contacts flag 0x800 instead of 0x400")
                mask = (mask or 0x800L) and 0x400L.inv()
            }

            if (flip) {
                log.d("Stop threads running on contacts thread $mask")
                contactsThread.workFlags = contactsThread.workFlags and mask.inv()
            } else {
                log.d("Start threads running on contacts thread $mask")
                contactsThread.workFlags = contactsThread.workFlags or mask
            }

            log.d("Set contacts thread to ${contactsThread.workFlags.toString(16)}")
            contactsThread.wakeUp()
        }

        // The CTD thread only ever has flags added here
        synchronized(ctdThread) {
            var mask: Long = 0

            // Trigger 0x100 becomes CTD bit 0x4000. copyPendingRequest may already have removed
            // 0x100, and then the CTD thread is woken with no new bits.
            if ((priorityFlags and 0x100L) != 0L) {
                log.d("Wake CTD thread")
                mask = 0x4000L
            }

            ctdThread.workFlags = ctdThread.workFlags or mask

            log.d("Set CTD thread to priority=${ctdThread.workFlags.toString(16)}")
            ctdThread.wakeUp()
        }

        // These two ignore flip and only ever add bits or wake threads.
        updateContacts(priorityFlags)
        updateCometThreads(priorityFlags)
    }

    private fun copyLastEvent(priorityFlags: Long, source: EventInfo) {
        if ((priorityFlags and 0x100000000L) != 0L) {
            synchronized(lastEventInfo) {
                lastEventInfo.eventType = source.eventType
                lastEventInfo.eventId = source.eventId
            }
        }
    }

    private fun copyCallSettings(priorityFlags: Long, source: ComponentTag) {
        if ((priorityFlags and 0x100000L) != 0L) {
            synchronized(callSettings) {
                log.d("Copying call settings")
                callSettings.listener = source.listener
                callSettings.enabled = source.enabled
                callSettings.label = source.label
                callSettings.restore(source.snapshot())
            }
        }
    }

    private fun copyPendingRequest(priorityFlags: Long, source: CtdCallState): Long {
        var result = priorityFlags

        // When pendingRequest already holds a request, its fields are left alone and 0x100 is removed from
        // the returned triggers. The CTD thread and main bit 0x8000 are then not set for this
        // update.
        if ((result and 0x100L) != 0L) {
            synchronized(pendingRequest) {
                if (pendingRequest.isEmpty()) {
                    log.d("Initiate state change request")
                    pendingRequest.source = source.source
                    pendingRequest.destination = source.destination
                    pendingRequest.statusCode = source.statusCode
                    pendingRequest.callId = source.callId
                    pendingRequest.dispatched = false
                    pendingRequest.jumpTarget = null
                } else {
                    log.d("Existing state change request")
                    result = result and 0x100L.inv()
                }
            }
        }

        return result
    }

    private fun copyCallInfo(priorityFlags: Long, source: TaggedLogger) {
        if ((priorityFlags and 0x200000000L) != 0L) {
            synchronized(callInfo) {
                log.d("Saving state of incoming call attempt to non running service")
                callInfo.logger = source.logger
                callInfo.restore(source.snapshot())
            }
        }
    }

    // Updates and wakes the call state thread
    private fun updateContacts(priorityFlags: Long) {
        synchronized(callStateThread) {
            var mask: Long = 0

            if ((priorityFlags and 0x10000L) != 0L) {
                log.d("Wake call state thread")
                mask = 0x80000L
            }

            callStateThread.workFlags = callStateThread.workFlags or mask
            log.d("Set call state thread to ${callStateThread.workFlags.toString(16)}")
            callStateThread.wakeUp()
        }
    }

    private fun copyCallJumpInfo(priorityFlags: Long, source: RhinoRequestData) {

        // One source can be copied into any of A, B and C, one per set bit, and each copy holds
        // only its own lock.
        if ((priorityFlags and 0x40000000L) != 0L) {
            synchronized(callJumpInfoA) {
                callJumpInfoA.kickCallback = source.kickCallback
                callJumpInfoA.meetingCorrelator = source.meetingCorrelator
                callJumpInfoA.grCorrelator = source.grCorrelator
            }
        }

        if ((priorityFlags and 0x20000000L) != 0L) {
            synchronized(callJumpInfoB) {
                callJumpInfoB.kickCallback = source.kickCallback
                callJumpInfoB.meetingCorrelator = source.meetingCorrelator
                callJumpInfoB.grCorrelator = source.grCorrelator
            }
        }

        if ((priorityFlags and 0x80000000L) != 0L) {
            synchronized(callJumpInfoC) {
                callJumpInfoC.kickCallback = source.kickCallback
                callJumpInfoC.meetingCorrelator = source.meetingCorrelator
                callJumpInfoC.grCorrelator = source.grCorrelator
            }
        }
    }

    private fun updateCometThreads(priorityFlags: Long) {
        // Wake the comet thread, then the CTD and call state threads
        if ((priorityFlags and 0x600L) != 0L) {
            log.d("Comet stop/start")

            synchronized(cometThread) {
                cometThread.workFlags = cometThread.workFlags or 0x200L
                cometThread.wakeUp()
            }

            synchronized(ctdThread) {
                ctdThread.wakeUp()
            }
            synchronized(callStateThread) {
                callStateThread.wakeUp()
            }
        }

        // Only 0x200 also wakes Contacts and Download.
        if ((priorityFlags and 0x200L) != 0L) {
            log.d("Wake Contacts and Download threads")
            synchronized(contactsThread) {
                contactsThread.wakeUp()
            }
            synchronized(downloadThread) {
                downloadThread.wakeUp()
            }
        }
    }

    /**
     * Wind down all of the threads for the UE.
     *
     * @param wait Flag specifying whether to wait for the work to complete
     */
    fun killAllThreads(wait: Boolean) {
        log.i("Asked to kill all threads, killed=$killed, wait=$wait")

        // The killed check means later calls neither kill the threads again nor unregister the
        // receiver twice.
        if (!killed) {
            killed = true

            // Shutdown threads one by one.
            for (thread in threads) {
                try {
                    thread.kill(wait)
                } catch (ie: InterruptedException) {
                    log.e("Interrupted while killing thread $thread")
                }

            }

            ignoredCallsReceiver.unregister()
        }
    }

    /**
     * Maps trigger flags to the work flags of the main thread
     */
    fun mapFlags(priorityFlags: Long): Long {
        // Each trigger bit adds a fixed set of main-thread bits. Trigger bits not tested here add
        // nothing, so 0 maps to 0.
        var mappedFlags: Long = 0

        // This must stay the first check, because it assigns rather than ORs and would wipe any
        // bits set before it. Trigger 0x4000 alone gives 0x820000008.
        if ((priorityFlags and 0x4000L) != 0L) {
            log.d("Map trigger 0x4000")
            mappedFlags = 0x820000008L
        }

        if ((priorityFlags and 0x1L) != 0L) {
            log.d("Map trigger 0x1")
            mappedFlags = mappedFlags or 0x1L
        }

        if ((priorityFlags and 0x10L) != 0L) {
            log.d("Map trigger 0x10")
            mappedFlags = mappedFlags or 0x40L
        }

        if ((priorityFlags and 0x2L) != 0L) {
            log.d("Map trigger 0x2")
            mappedFlags = mappedFlags or 0x2L
        }

        if ((priorityFlags and 0x8L) != 0L) {
            log.d("Map trigger 0x8")
            mappedFlags = mappedFlags or 0x100L
        }

        if ((priorityFlags and 0x40L) != 0L) {
            log.d("Map trigger 0x40")
            mappedFlags = mappedFlags or 0x2000L
        }

        if ((priorityFlags and 0x100000L) != 0L) {
            log.d("Map trigger 0x100000")
            mappedFlags = mappedFlags or 0x1000000L
        }

        if ((priorityFlags and 0x20000L) != 0L) {
            log.d("Map trigger 0x20000")
            mappedFlags = mappedFlags or 0x100000L
        }

        if ((priorityFlags and 0x100L) != 0L) {
            log.d("Map trigger 0x100")
            mappedFlags = mappedFlags or 0x8000L
        }

        if ((priorityFlags and 0x1000L) != 0L) {
            // Runs after the 0x8 check so that it can take away the 0x100 set there. Triggers 0x8
            // or 0x1000 give 0x10000, not 0x10100.
            log.d("Map trigger 0x1000")
            mappedFlags = (mappedFlags or 0x10000L) and 0x100L.inv()
        }

        if ((priorityFlags and 0x80L) != 0L) {
            log.d("Map trigger 0x80")
            mappedFlags = mappedFlags or 0x8001000L
        }

        if ((priorityFlags and 0x2000L) != 0L) {
            log.d("Map trigger 0x2000")
            mappedFlags = mappedFlags or 0x20000L
        }

        if ((priorityFlags and 0x8000000L) != 0L) {
            log.d("Map trigger 0x8000000")
            mappedFlags = mappedFlags or 0x80000000L
        }

        if ((priorityFlags and 0x10000000L) != 0L) {
            log.d("Map trigger 0x10000000")
            mappedFlags = mappedFlags or 0x80L
        }

        if ((priorityFlags and 0x40000L) != 0L) {
            log.d("Map trigger 0x40000")
            mappedFlags = mappedFlags or 0x400000L
        }

        if ((priorityFlags and 0x80000L) != 0L) {
            log.d("Map trigger 0x80000")
            mappedFlags = mappedFlags or 0x800000L
        }

        if ((priorityFlags and 0x200000L) != 0L) {
            log.d("Map trigger 0x200000")
            mappedFlags = mappedFlags or 0x10L
        }

        if ((priorityFlags and 0x400000L) != 0L) {
            log.d("Map trigger 0x400000")
            mappedFlags = mappedFlags or 0x2000000L
        }

        if ((priorityFlags and 0x800000L) != 0L) {
            log.d("Map trigger 0x800000")
            mappedFlags = mappedFlags or 0x20L
        }

        if ((priorityFlags and 0x2000000L) != 0L) {
            log.d("Map trigger 0x2000000")
            mappedFlags = mappedFlags or 0x10000000L
        }

        if ((priorityFlags and 0x4000000L) != 0L) {
            log.d("Map trigger 0x4000000")
            mappedFlags = mappedFlags or 0x40000000L
        }

        if ((priorityFlags and 0x20000000L) != 0L) {
            log.d("Map trigger 0x20000000")
            mappedFlags = mappedFlags or 0x200000000L
        }

        if ((priorityFlags and 0x40000000L) != 0L) {
            log.d("Map trigger 0x40000000")
            mappedFlags = mappedFlags or 0x100000000L
        }

        if ((priorityFlags and 0x80000000L) != 0L) {
            log.d("Map trigger 0x80000000")
            mappedFlags = mappedFlags or 0x400000000L
        }

        if ((priorityFlags and 0x100000000L) != 0L) {
            log.d("Map trigger 0x100000000")
            mappedFlags = mappedFlags or 0x1000000000L
        }

        if ((priorityFlags and 0x200000000L) != 0L) {
            log.d("Map trigger 0x200000000")
            mappedFlags = mappedFlags or 0x2000000000L
        }

        return mappedFlags
    }

    /**
     * Helper function to call the pending callback if it exists
     *
     * @param error Error code to pass
     */
    fun completeCallback(error: ErrorCode?) {
        // The callback is cleared after it runs, so each assigned callback is told at most once.
        pendingCallback?.onFailure(error)
        pendingCallback = null
    }

    /**
     * Updates to UE upon call status changes
     *
     * @param nonIgnoredCalls Calls to broadcast to the UI once the ignored ones are removed
     */
    private fun notifyCallStatus(nonIgnoredCalls: Array<CallStatus>) {
        // Multiple intent emissions are only encountered when the call statuses change
        val calls = nonIgnoredCalls.asList()
            // Filter out the ignored calls
            .filter { call -> call.callId !in callStatusStore.ignoredCallIds }.toTypedArray()

        // Kotlin's contentEquals on nullable arrays treats null and an empty array as different.
        // The first update always broadcasts, even when it holds no calls.
        if (!currentCalls.contentEquals(calls)) {
            log.i("Call status has changed")
            if (calls.isNotEmpty()) log.d(calls.last().toString())

            currentCalls = calls

            // Broadcast the current call information
            val intent = Intent("com.cysadex.cp.New_Horizon_Communications_1216.CALL_STATUS")
            intent.putExtra("CallStatus", currentCalls)
            broadcaster.send(intent)
        } else {
            log.i("No call status change")
        }
    }

    /**
     * Set the message the download thread should handle first
     *
     * @param mid    ID of the priority message
     * @param client Flag to indicate whether this came from an app or was an internal update
     */
    fun updateDownloadPriority(mid: Long, client: Boolean) {
        synchronized(downloadThread) {
            downloadThread.log.d("set priority MID, last MID =$mid")
            // The priority ID is stored even when it is -1 or not a client request.
            downloadThread.lastRetryMs = mid

            // The cached body is only checked for a client request where both IDs are known (not
            // -1) and differ.
            if (downloadThread.lastSyncMs != -1L && mid != -1L && downloadThread.lastSyncMs != mid && client) {

                downloadThread.log.d("Client requested this priority, download if necessary")
                val store = downloadThread.appContext.contactStore.getOrCreateCache()

                try {
                    val content = store.getMessageBody(downloadThread.lastRetryMs)

                    if (!content.downloaded) {
                        downloadThread.log.w("Need to download the priority message (ID=${downloadThread.lastRetryMs})")
                    }
                } catch (ce: CancelledException) {
                    downloadThread.log.e("Priority message not found, discarding it (ID=${downloadThread.lastRetryMs})")
                    // An ID with no message is reset to -1 so it is not looked for again.
                    downloadThread.lastRetryMs = -1
                }
            }

            // Wake up the download thread
            downloadThread.scheduler.updateThreadFlags(4L)
        }
    }
}
