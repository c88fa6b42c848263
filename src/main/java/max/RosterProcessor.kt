/*
 * Keeps the device's stored roster rows, contact presence and pending roster-request items in step
 * with the XMPP roster of one connection, and answers subscription presence stanzas. connect
 * registers this object as the Smack roster listener and as an async listener for presence
 * stanzas. It then starts two collectors on the job queue's scope: entry updates go to
 * updateRosterDatabase, and presence changes become the contact's best presence, written both to
 * the presence repository and to the roster row. Added and deleted entries are written through
 * content provider batches, while subscribe and unsubscribe stanzas create or remove
 * roster-request chat items. Many methods dereference connection with !!, so connect must run
 * before them; disconnect removes both listeners and disposes the job queue.
 */
package max

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.content.Intent
import android.content.OperationApplicationException
import android.os.RemoteException
import android.widget.Toast
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.engine.AppService
import com.cysadex.im.GroupChatManager
import com.cysadex.im.IMProvider
import com.cysadex.im.ImErrorCode
import com.cysadex.im.PresenceState
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.jivesoftware.smack.StanzaListener
import org.jivesoftware.smack.XMPPConnection
import org.jivesoftware.smack.XMPPException
import org.jivesoftware.smack.filter.StanzaTypeFilter
import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.Presence
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.packet.Stanza
import org.jivesoftware.smack.packet.StanzaError
import org.jivesoftware.smack.roster.Roster
import org.jivesoftware.smack.roster.RosterEntry
import org.jivesoftware.smack.roster.RosterListener
import org.jivesoftware.smack.roster.packet.RosterPacket
import org.jivesoftware.smackx.disco.ServiceDiscoveryManager
import org.jivesoftware.smackx.nick.packet.Nick
import org.jivesoftware.smackx.vcardtemp.VCardManager
import org.jivesoftware.smackx.vcardtemp.packet.VCard
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.jxmpp.jid.BareJid
import org.jxmpp.jid.EntityBareJid
import org.jxmpp.jid.Jid
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.jid.parts.Resourcepart
import org.jxmpp.stringprep.XmppStringprepException

/**
 * Takes the repositories it writes to through the constructor and pulls its other collaborators
 * lazily from Koin. As a RosterListener it gets entry and presence callbacks from the roster. As a
 * StanzaListener it gets every raw presence stanza, including the subscription types the roster
 * does not answer itself.
 */
class RosterProcessor(
        @JvmField val context: AppContextWrapper,
        val rosterStore: BooleanListener,
        val rosterRepository: ImRosterRepository,
        val itemRepository: ItemRepository,
        val vCardUtils: VCardUtils,
        val serverContactsRepository: ServerContactsRepository
) : KoinComponent, RosterListener, StanzaListener {

    /**
     * Koin's `by inject` delegates resolve on first read, not at construction.
     */
    val imageFileUtils by inject<ImageFileUtils>()
    val chatPreferences by inject<ChatPreferences>()
    val contactPresenceRepository by inject<ContactPresenceRepository>()
    val coroutineDispatchers by inject<CoroutineDispatchers>()
    val groupContactManager by inject<GroupContactManager>()
    /**
     * Reading coroutineDispatchers here resolves that lazy injection during construction, so Koin
     * must already provide CoroutineDispatchers when this object is built. This scope runs
     * fire-and-forget repository writes and vCard fetches, and disconnect does not touch it.
     */
    @JvmField val scope = CoroutineScope(coroutineDispatchers.dispatchers.io())
    val lock = Object()

    /**
     * Its scope runs the entriesAdded work and both update collectors started in connect;
     * disconnect disposes it.
     */
    val jobs = JobQueue(0)
    /**
     * entriesUpdated posts each changed list here, and the collector started in connect hands it
     * to updateRosterDatabase.
     */
    val entriesUpdates = UpdateChannel<List<Jid>>()
    /**
     * presenceChanged posts each Presence here, and the collector in connect turns it into stored
     * presence.
     */
    val presenceUpdates = UpdateChannel<Presence>()

    /**
     * Set only by connect. Until then it is null, and every method that uses connection!! throws
     * NullPointerException.
     */
    @JvmField var connection: XMPPConnection? = null
    /**
     * Stays false until the first updateRosterDatabase call reaches its end. While it is false,
     * that method stores every roster entry rather than only the changed ones.
     */
    var rosterInitialized = false
    /**
     * Assigned from outside this class. entriesDeleted and updateRosterDatabase dereference it
     * with !! only when they meet a group-chat JID.
     */
    @JvmField var groupChatManager: GroupChatManager? = null

    companion object {
        @JvmField val LOG = AppLog2(RosterProcessor::class.java)
        /**
         * Compared with the resource of presence senders. selectPresence lowercases the sender's
         * resource before comparing; resolveContentType compares it as received.
         */
        val EXT_CLIENT: Resourcepart = Resourcepart.from("ext_client")
        val AUX_CLIENT: Resourcepart = Resourcepart.from("aux_client")
    }

    // 3 for an ext client, 2 for an aux client, otherwise 0
    private fun resolveContentType(entry: Jid): Int {
        val user = entry.asEntityBareJidIfPossible()
        var result = 0
        // Unavailable presences are skipped. The loop stops at the first presence that yields 0 or
        // 3, so only an aux-client presence lets it look further. Example: presences aux then ext
        // give 2 and then 3, so the result is 3. Aux followed by an unrecognised resource gives 0.
        // A contact with no available presence also gives 0.
        for (presence in Roster.getInstanceFor(connection!!).getPresences(user)) {
            if (presence.type == Presence.Type.unavailable) {
                continue
            }
            result = when (presence.from.resourceOrNull) {
                EXT_CLIENT -> 3
                AUX_CLIENT -> 2
                else -> 0
            }

            if (result == 0 || result == 3) {
                break
            }
        }
        return result
    }

    /**
     * A group-chat JID gives 1, any other JID is classified by its presences, and null gives 0.
     * updateRosterDatabase passes the sender of the roster's chosen presence, so the type follows
     * whichever resource that presence came from.
     */
    fun resolveRosterType(entry: Jid?): Int {
        entry?.let {
            if (GroupChatRepository.isGroupChatJid(it.toString()))
                return 1
            else
                return resolveContentType(it)

        }
        return 0
    }

    override fun entriesAdded(addresses: Collection<Jid>) {
        // Stored off the listener thread: Smack calls it holding the roster's lock, which
        // updateRosterDatabase takes while holding this processor's.
        jobs.scope.launch {
            // The roster is read from the connection when the job runs, not when the callback
            // fired. Any Throwable is caught and logged, so onToggle(true) runs only after a
            // successful store.
            try {
                val roster = Roster.getInstanceFor(connection!!)
                updateRosterDatabase(roster, addresses)
                rosterStore.onToggle(true)
            } catch (e: Throwable) {
                LOG.error("Failed to add entries to stored roster", e)
            }
        }
    }

    /**
     * Builds one provider delete and one flags-3 presence row per address. Both are keyed by the
     * bare JID, so full JIDs with different resources map to the same row.
     */
    override fun entriesDeleted(addresses: Collection<Jid>) {
        LOG.info("Roster entriesDeleted ${addresses.size}")

        val operationList = ArrayList<ContentProviderOperation>(addresses.size)
        val presenceList = ArrayList<ContactPresence>()
        for (address in addresses) {
            val jid = address.asBareJid()
            val uri = ImRosterRepository.jidObjectToUri(jid)

            // leaveRoom needs an EntityBareJid, so a group-chat JID without a localpart is only
            // deleted locally and no room is left.
            if(GroupChatRepository.isGroupChatJid(jid.toString()) && jid.asEntityBareJidIfPossible() != null)
                groupChatManager!!.leaveRoom( jid.asEntityBareJidIfPossible(), false)

            MessageLogger2.log("Deleted ", PiiRedactor.instance.redactJid(address), " uri ", PiiRedactor.instance.redact(uri.toString()), LOG)
            operationList.add(ContentProviderOperation.newDelete(uri).build())
            // Flags 3 is the same value updateRosterDatabase gives to entries it drops.
            val presence = ContactPresence(jid, 0, 0, 0, null)
            presence.flags = 3
            presenceList.add(presence)
        }

        try {
            // If the batch throws, the presence write below is never launched. The server-contacts
            // cleanup further down still runs in that case.
            context.contentResolver.applyBatch("com.cysadex.cp.New_Horizon_Communications_1216.im", operationList)

            scope.launch {
                contactPresenceRepository.insertOrUpdatePresence(presenceList)
            }
        } catch (ex: RemoteException) {
            LOG.error("Failed to delete roster entries", ex)
        } catch (ex: OperationApplicationException) {
            LOG.error("Failed to delete roster entries", ex)
        }

        // Server-contact rows are deleted only when getRosterContacts returns nothing for the
        // removed JIDs. onToggle(false) runs either way.
        scope.launch {
            val roster = Roster.getInstanceFor(connection!!)
            val removed = addresses.toList()
            if (serverContactsRepository.rosterLookup.getRosterContacts(roster, removed).isEmpty()) {
                serverContactsRepository.contactsDao.deleteByJids(removed.map { it.toString() })
            }
            rosterStore.onToggle(false)
        }
    }

    override fun entriesUpdated(addresses: Collection<Jid>) {
        LOG.info("Roster entriesUpdated ${addresses.size}")
        // Smack calls this on its listener thread. Posting to the channel moves the database work
        // into the collector, just as entriesAdded does with its own job.
        entriesUpdates.post(addresses.toList())
    }

    override fun presenceChanged(presence: Presence) {
        presenceUpdates.post(presence)
    }

    fun applyOperations(operations: List<ContentProviderOperation>) {
        try {
            // applyBatch requires an ArrayList, hence the copy. Failures are only logged, so
            // callers such as updateRosterDatabase go on to write presences even when the roster
            // rows were not stored.
            context.contentResolver.applyBatch("com.cysadex.cp.New_Horizon_Communications_1216.im", ArrayList(operations))
                    .also { results -> ImHelper.logResults(LOG, results) }
        } catch (eA: RemoteException) {
            LOG.error("Failed to add roster entries", eA)
        } catch (eB: OperationApplicationException) {
            LOG.error("Failed to add roster entries", eB)
        }
    }

    fun modeOrdinal(mode: Presence.Mode?): Int {
        // A null mode is stored as 0, which is also the ordinal of the first Presence.Mode
        // constant, so the two cannot be told apart in the stored column.
        return mode?.ordinal ?: 0
    }

    fun autoRequestPresence(entry: RosterEntry) {
        // Ask for the contact's presence where only the contact is subscribed to ours.
        if (entry.type == RosterPacket.ItemType.from) {
            MessageLogger3.log("Automatically request presence for roster entry ", PiiRedactor.instance.redactJid(entry.jid), LOG)
            val presenceResponse = connection!!.stanzaFactory.buildPresenceStanza()
                    .ofType(Presence.Type.subscribe)
                    .build()
            presenceResponse.setTo(entry.jid)
            connection!!.sendStanza(presenceResponse)
        }
    }

    /**
     * Returns true only when the entity's disco#info lists both the stream-initiation feature and
     * its file-transfer profile. Any exception, such as no response, is logged at debug level and
     * gives false.
     */
    fun supportsFileTransfer(entity: Jid, manager: ServiceDiscoveryManager): Boolean {
        val deviceId = entity.toString()
        var ftSupported = false
        try {
            val discoverInfo = manager.discoverInfo(entity)
            LOG.info("Discovered info for " + PiiRedactor.instance.redact(deviceId) + ":\n  " + discoverInfo.toXML())
            if (discoverInfo.containsFeature("http://jabber.org/protocol/si") && discoverInfo.containsFeature("http://jabber.org/protocol/si/profile/file-transfer")) {
                ftSupported = true
            }
        } catch (e: Exception) {
            LOG.debug("Failed to get info for " + PiiRedactor.instance.redact(deviceId) + " " + e)
        }

        return ftSupported
    }

    /**
     * Ranks each presence by its PresenceState priority, except that an online aux-client presence
     * ranks 1.5. Only a strictly higher rank replaces the best, so on a tie the earliest presence
     * is kept. Example: an online aux client at 1.5 beats a state of priority 1 but loses to
     * priority 2. Starting at -1 lets the first presence with a non-negative priority win. With no
     * presences the result is null, and connect then falls back to roster.getPresence.
     */
    fun selectPresence(contact: BareJid): Presence? {
        var bestPresence: Presence? = null
        var bestRank = -1.0f
        val logBuilder = StringBuilder()

        val iter = Roster.getInstanceFor(connection!!).getPresences(contact).iterator()

        while (iter.hasNext()) { //Comparing available entries and storing best mode
            val rosterPresence = iter.next()
            val state = PresenceState.fromPresence(rosterPresence.type, rosterPresence.mode, rosterPresence.status)

            if (logBuilder.isNotEmpty()) {
                logBuilder.append(", ")
            }
            // A sender without a resource becomes EMPTY. Lowercasing with Locale.ENGLISH keeps the
            // AUX_CLIENT match independent of both case and the device locale.
            var resource: Resourcepart = rosterPresence.from?.resourceOrNull ?: Resourcepart.EMPTY
            if (resource != Resourcepart.EMPTY) {
                resource =  Resourcepart.from(resource.toString().lowercase(Locale.ENGLISH))
            }
            val rosterRank: Float
            if (resource == AUX_CLIENT && state == PresenceState.PRESENCE_ONLINE) {
                logBuilder.append("Aux client PRESENCE_ONLINE")
                rosterRank = 1.5f
            } else {
                logBuilder.append(state)
                rosterRank = state.priority.toFloat()
            }
            if (rosterRank > bestRank) {
                bestPresence = rosterPresence
                bestRank = rosterRank
            }
        }
        bestPresence?.let {
            LOG.info("Selected presence " + PiiRedactor.instance.describePresence(it) + " for " + PiiRedactor.instance.redactJid(contact) + " from " + logBuilder)
        }
        return bestPresence
    }

    override fun processStanza(stanza: Stanza) {
        // connect registers this listener with a presence-only filter, so the cast holds for
        // stanzas that arrive through it.
        val presence = stanza as Presence
        val from = presence.from
        val jid = from.toString()
        // The optional nick extension carries the requester's display name. It is passed on as the
        // default roster name or stored with the request item.
        val extension: ExtensionElement? = presence.getExtensionElement("nick", "http://jabber.org/protocol/nick")
        val nickName = if (extension is Nick) extension.name else null

        when (presence.type) {
            Presence.Type.subscribe -> {
                val ppsData = chatPreferences.get<PpsStore>().getOrLoadPpsData()
                // The request is auto-accepted only when chat and auto-accept are both enabled and
                // the sender's bare JID ends with "@" plus the configured IM domain, compared
                // ignoring case. ppsData is dereferenced only when both preferences are on.
                val sameDomain = chatPreferences.isChatEnabled() && chatPreferences.isAutoAcceptEnabled() &&
                        from.asBareJid().toString().endsWith("@" + ppsData!!.imDomain, ignoreCase = true)
                if (sameDomain) {
                    MessageLogger3.log("Auto accepting roster request in same domain ", PiiRedactor.instance.redact(jid), LOG)
                    try {
                        // A failure is logged only. No request item is stored in that case, so the
                        // request is not offered to the user.
                        respondToSubscription(true, from, nickName)
                    } catch (e: Exception) {
                        LOG.error("Failed to accept roster request", e)
                    }
                } else {
                    MessageLogger3.log("Add roster request ", PiiRedactor.instance.redact(jid), LOG)
                    val roster = Roster.getInstanceFor(connection!!)
                    val bareJid = from.asBareJid()
                    // A sender already in the roster gets no request item, but onToggle(true)
                    // below still fires.
                    if (roster.contains(bareJid)) {
                        MessageLogger3.log("Roster already contains ", PiiRedactor.instance.redact(bareJid.toString()), LOG)
                    } else {
                        WarnLogHelper.log("Roster does not already contain ", PiiRedactor.instance.redact(bareJid.toString()), " - adding roster request", LOG)

                        val conversationId = bareJid.toString()
                        val uri = ImHelper.getChatUri(conversationId)
                        val projection = arrayOf("remote_jid", "dir", "type", "acked")
                        // Matches an unacknowledged incoming request item with the same dir, type
                        // and acked values written below. When such an item already exists, a
                        // repeated subscribe adds nothing. A null cursor is also treated as a
                        // repeat.
                        val selection = "remote_jid = ? AND dir = '2' AND type = '2' AND acked = '0'"
                        itemRepository.contentResolver.query(uri, projection, selection, arrayOf(conversationId), null).use { cursor ->
                            if (cursor != null && cursor.count == 0) {
                                ItemRepository.LOG.info("Got new roster request for " + PiiRedactor.instance.redact(conversationId))
                                val values = ContentValues(6)
                                values.put("remote_jid", conversationId)
                                values.put("conversation_id", conversationId)
                                values.put("dir", 2)
                                values.put("date", System.currentTimeMillis())
                                values.put("type", 2)
                                values.put("acked", 0)
                                values.put("nick", nickName)
                                // Any existing type-2 item in this conversation is overwritten
                                // first; one is inserted only when none exists. Example: an
                                // earlier request already acked is not matched by the query above,
                                // so it is reset here to acked 0 with a new date and nick.
                                if (itemRepository.contentResolver.update(uri, values, "type = 2", null) == 0) {
                                    itemRepository.contentResolver.insert(uri, values)
                                }
                            } else {
                                ItemRepository.LOG.info("Got repeated roster request for jid " + PiiRedactor.instance.redact(conversationId))
                            }
                        }
                    }
                    rosterStore.onToggle(true)
                }
            }
            Presence.Type.unsubscribe -> {
                MessageLogger3.log("Remove roster request ", PiiRedactor.instance.redact(jid), LOG)

                // The steps run in this order: confirm with unsubscribed, drop any pending request
                // item, remove the roster entry and its local rows, then ask AppService to delete
                // the conversation keyed by the full sender string.
                sendPresence(from, Presence.Type.unsubscribed)

                deleteRosterRequest(from)

                removeFromRoster(from)

                // Ask the service to delete the conversation
                context.startService(Intent(context, AppService::class.java).apply {
                    action = "com.cysadex.cp.New_Horizon_Communications_1216.im.DELETE_CONVERSATION"
                    putExtra("conversation ids", arrayOf(jid))
                })
                rosterStore.onToggle(false)
            }
            Presence.Type.subscribed, Presence.Type.unsubscribed -> {
                val status = presence.type == Presence.Type.subscribed
                val roster = Roster.getInstanceFor(connection!!)
                val entry = roster.getEntry(from.asBareJid())
                if (entry != null) {
                    val type = entry.type
                    // `&&` binds tighter than `||`. Subscribed is echoed unless the entry is
                    // already both, and unsubscribed is echoed unless it is already none. Example:
                    // receiving subscribed while the entry's type is to sends subscribed back to
                    // the sender.
                    if (status && type != RosterPacket.ItemType.both || !status && type != RosterPacket.ItemType.none) {
                        LOG.info("Making subscription state with " + PiiRedactor.instance.redact(jid) + " match, state currently " + type)
                        sendPresence(from, presence.type)
                    } else {
                        val state = if (status) "subscribed" else "not subscribed"

                        MessageLogger2.log("Already have matching mutual subscription state of ", state, " with ", PiiRedactor.instance.redact(jid), LOG)
                    }
                } else {
                    // Without a roster entry nothing is sent back; the mismatch is only logged.
                    LogHelper.logConcatenated("Failed to find roster entry for ", PiiRedactor.instance.redact(jid), LOG)
                }
            }
            Presence.Type.error -> {
                val presenceError = presence.error
                LOG.warn("Error detected in presence request $presenceError")
                val error = presenceError.toString()
                // Every presence error is shown to the user as a long toast. Only errors of type
                // CANCEL also remove the pending request item for the sender.
                ActionDispatcher(context).show(Toast.LENGTH_LONG, context.getString(R.string.chat_roster_error) + ": " + error)

                if (presenceError.type == StanzaError.Type.CANCEL) {
                    LOG.info("Cancel presence subscription for " + PiiRedactor.instance.redact(jid))
                    deleteRosterRequest(from)
                }
            }
            else -> return
        }
    }

    /**
     * Update the device's roster database
     */
    @Synchronized
    fun updateRosterDatabase(roster: Roster, updatedItems: Collection<Jid>) {
        // On the first call every roster entry is stored and updatedItems only feeds the sync
        // below. Later calls look up just the changed JIDs. @Synchronized keeps the entries-added
        // job and the entries-updated collector from interleaving their writes.
        val records: Collection<RosterEntry> = when {
            // First time updating roster, use all entries
            !rosterInitialized -> {
                LOG.info("Initialize local roster for: " + PiiRedactor.instance.describeConnection(connection) + " with roster: " + roster)
                roster.entries
            }
            // Individual records updated
            else -> {
                LOG.info("Roster entries changed " + updatedItems.size)
                updatedItems.map { jidEntry -> roster.getEntry(jidEntry.asBareJid()) }
            }
        }
        // This blocks the calling thread until the server contacts sync finishes. The
        // sync runs before any local roster rows are written.
        runBlocking {
            serverContactsRepository.syncRoster(roster, updatedItems.toList())
        }
        val operations = ArrayList<ContentProviderOperation>()
        val presences = ArrayList<ContactPresence>()
        val processEntries = ArrayList<RosterEntry>()

        // These two snapshots are taken once, before the loop. They decide update-or-insert for
        // the roster row and flags 2 or 1 for the presence row of each entry.
        val rosterUserList = rosterRepository.getRosterJids()
        val presenceUserList = runBlocking {
            contactPresenceRepository.getAllPresences().keys
        }

        for (record in records) {
            val user = record.jid

            // The roster's chosen presence is used. Its sender decides contentType, so a
            // group-chat room is detected through that sender's JID.
            val presence = roster.getPresence(user)
            val contentType = resolveRosterType(presence.from)

            var process = true

            // A group chat is joined only when group IM is allowed and the entry has a JID.
            // Otherwise process is false, and the else branch below deletes its roster row and
            // writes a flags-3 presence.
            if (contentType == 1) {
                if (!chatPreferences.isGroupImAllowed() || user == null) {
                    MessageLogger3.log("Not adding chat room as multi-user chat is disabled: ",
                            PiiRedactor.instance.redactJid(user), LOG)
                    process = false
                } else {
                    groupChatManager!!.joinRoomFromRoster(user.asEntityBareJidIfPossible())
                }
            }

            if (process) {
                // An existing row is updated in place. A new row is inserted and the entry is
                // queued for a vCard fetch, as it also is when it has no presence row yet.
                if (rosterUserList.contains(user)) {
                    operations.add(ContentProviderOperation.newUpdate(ImRosterRepository.jidObjectToUri(user))
                            .withValue("name", record.name)
                            .withValue("status", if (record.isSubscriptionPending) 1 else 0)
                            .withValue("type", record.type.ordinal)
                            .withValue("presence_type", presence.type.ordinal)
                            .withValue("presence_mode", modeOrdinal(presence.mode))
                            .withValue("presence_status", presence.status)
                            .withValue("entry_type", contentType)
                            .build())
                } else {
                    val insertBuilder = ContentProviderOperation.newInsert(IMProvider.rosterUri)
                    insertBuilder.withValue("name", record.name)
                    insertBuilder.withValue("status", if (record.isSubscriptionPending) 1 else 0)
                    insertBuilder.withValue("type", record.type.ordinal)
                    insertBuilder.withValue("user", user.toString())
                    insertBuilder.withValue("presence_type", presence.type.ordinal)
                    insertBuilder.withValue("presence_mode", modeOrdinal(presence.mode))
                    insertBuilder.withValue("presence_status", presence.status)
                    insertBuilder.withValue("entry_type", contentType)
                    operations.add(insertBuilder.build())
                    processEntries.add(record)
                }
                // A contact that already has a presence row gets flags 2 from buildRosterRecord. A
                // new one gets flags 1 with the same other fields.
                if (presenceUserList.contains(user)) {
                    presences.add(buildRosterRecord(user, record, presence, contentType))
                } else {
                    val presenceRecord = ContactPresence(user, record.type.ordinal, presence.type.ordinal, modeOrdinal(presence.mode), presence.status)
                    presenceRecord.statusText = record.name
                    presenceRecord.lastSeen = if (record.isSubscriptionPending) 1 else 0
                    presenceRecord.expiry = contentType
                    presenceRecord.flags = 1
                    presences.add(presenceRecord)
                    processEntries.add(record)
                }
                autoRequestPresence(record)
            } else {
                val presenceRecord = ContactPresence(user, 0, 0, 0, null)
                presenceRecord.flags = 3
                presences += presenceRecord
                operations += ContentProviderOperation.newDelete(ImRosterRepository.jidObjectToUri(user)).build()
            }
            // Every entry handled here, whether kept or dropped, clears any pending roster-request
            // item for its JID. deleteRosterRequest ignores group-chat JIDs.
            deleteRosterRequest(user)
        }

        // Roster rows are written first, then presences in a blocking call, and only then are
        // vCard fetches launched.
        applyOperations(operations)

        runBlocking {
            contactPresenceRepository.insertOrUpdatePresence(presences)
        }

        // vCard fetches are network calls, so they run on scope and the synchronized method
        // returns without waiting for them.
        scope.launch {
            for (entry in processEntries) {
                fetchVCard(entry.jid)
            }
        }

        // Set only after every write above. If any step throws before this point, the flag stays
        // false and the next call stores the whole roster again.
        if (!rosterInitialized) {
            rosterInitialized = true
        }
    }

    /**
     * Produces the same record as the new-contact branch of updateRosterDatabase, but with flags
     * 2. statusText carries the entry name, lastSeen the pending-subscription flag as 1 or 0, and
     * expiry the roster type.
     */
    fun buildRosterRecord(user: BareJid, record: RosterEntry, presence: Presence, contentType: Int): ContactPresence {
        val presenceRecord = ContactPresence(user, record.type.ordinal, presence.type.ordinal, modeOrdinal(presence.mode), presence.status)
        presenceRecord.statusText = record.name
        presenceRecord.lastSeen = if (record.isSubscriptionPending) 1 else 0
        presenceRecord.expiry = contentType
        presenceRecord.flags = 2
        return presenceRecord
    }

    fun addToRoster(user: BareJid?, name: String?, sendAutorequest: Boolean): ImErrorCode {
        LOG.info("addToRoster " + PiiRedactor.instance.redact(user.toString()) + " as '" + PiiRedactor.instance.redact(name) + "'")
        var result = ImErrorCode.SUCCESS

        if (connection != null) {
            val roster = Roster.getInstanceFor(connection)
            // An empty or null name falls back to the JID's localpart, or to "" when there is
            // none. Example: a null name for a JID whose localpart is sam gives "sam".
            val displayName = if (name.isNullOrEmpty()) user?.localpartOrNull?.toString() ?: "" else name
            val entry = roster.getEntry(user)

            // An entry that already exists under the same name is left alone, and SUCCESS is
            // returned.
            if (entry == null || displayName != entry.name) {
                try {
                    if (entry == null) {
                        //add to the roster if it is new
                        val ownDisplayName = context.accountStore.displayName
                        // createItem waits for the server's reply. Any exception here or in
                        // sending the request maps to ERROR_UNABLE_TO_CONTACT_SERVER.
                        roster.createItem(user, displayName, null)
                        LOG.info("Added " + PiiRedactor.instance.redact(user.toString()) + " to the roster as " + PiiRedactor.instance.redact(displayName))
                        if (sendAutorequest) {
                            // The request carries the user's own display name as a nick.
                            val request = connection!!.stanzaFactory.buildPresenceStanza()
                                    .ofType(Presence.Type.subscribe)
                                    .to(user)
                                    .addExtension(Nick(ownDisplayName))
                                    .build()
                            connection!!.sendStanza(request)
                        }
                    } else {
                        //rename if we need to
                        entry.setName(displayName)
                        LOG.info("Set " + PiiRedactor.instance.redact(displayName) + " in the roster for " + PiiRedactor.instance.redact(user.toString()))
                    }
                } catch (e: Exception) {
                    LOG.warn("Failed to add roster entry for ${PiiRedactor.instance.redact(user.toString())} as ${PiiRedactor.instance.redact(displayName)} due to $e")
                    result = ImErrorCode.ERROR_UNABLE_TO_CONTACT_SERVER
                }
            }
        } else {
            LOG.warn("Unable to add ${PiiRedactor.instance.redact(user.toString())} to the roster as ${PiiRedactor.instance.redact(name)} due to no connection")
            LOG.warn("Unable to add ${PiiRedactor.instance.redact(user.toString())} to the roster as ${PiiRedactor.instance.redact(name)} due to no connection")
            // Without a connection nothing is attempted.
            result = ImErrorCode.ERROR_UNABLE_TO_CONTACT_SERVER
        }

        return result
    }

    fun sendPresence(entry: Jid?, type: Presence.Type) {
        // Sends a presence of the given type with no mode or status. It throws when connect has
        // not run.
        val presenceResponse = connection!!.stanzaFactory.buildPresenceStanza()
                .ofType(type)
                .build()
        presenceResponse.setTo(entry)
        connection!!.sendStanza(presenceResponse)
    }

    fun vCardToValues(vCard: VCard): ContentValues {
        val value = ContentValues()
        // The name is added only when FN is non-empty, so a missing FN leaves no "name" key in the
        // values.
        val name: String? = vCard.getField("FN")
        if (!name.isNullOrEmpty()) {
            value.put("name", name)
        }

        // The avatar key is always present: null for a missing or empty avatar, so the stored
        // avatar is cleared.
        value.put("avatar", getAvatarBytes(vCard))
        value.put("avatar_hash", vCard.avatarHash)
        return value
    }

    fun onFromJid(jid: String?): ImErrorCode {
        val entryJid = if (jid != null) {
            try {
                // An unparsable string is treated like null. Both return ERROR_BAD_CREDENTIALS
                // without touching the roster.
                JidCreate.from(jid)
            } catch (e: XmppStringprepException) {
                null
            }
        } else {
            null
        }
        return if (entryJid != null) {
            removeFromRoster(entryJid)
        } else {
            LOG.debug("Unable to remove ${PiiRedactor.instance.redact(jid)} from the roster due to it being an invalid Jid")
            ImErrorCode.ERROR_BAD_CREDENTIALS
        }
    }

    fun removeFromRoster(entry: Jid): ImErrorCode {
        val user = entry.toString()
        LOG.info("removeFromRoster " + PiiRedactor.instance.redact(user))
        var result = ImErrorCode.SUCCESS

        val jid = entry.asBareJid()

        if (connection != null) {
            val roster = Roster.getInstanceFor(connection)

            // Local rows are deleted even when the roster has no entry for the JID. Any exception,
            // from the server or a provider, gives ERROR_UNABLE_TO_CONTACT_SERVER.
            val existingRosterEntry = roster.getEntry(jid)
            try {
                if (existingRosterEntry != null) {
                    roster.removeEntry(existingRosterEntry)
                }
                // The roster row is keyed by `entry.asBareJid()`, but the conversation is keyed by the
                // full entry text.
                context.contentResolver.delete(ImRosterRepository.jidObjectToUri(jid), null, null)
                val uri = ImHelper.getChatUri(user)
                itemRepository.contentResolver.delete(uri, null, null)
            } catch (e: Exception) {
                LOG.info("Failed to remove roster entry for " + PiiRedactor.instance.redact(user) + " " + e)
                result = ImErrorCode.ERROR_UNABLE_TO_CONTACT_SERVER
            }
        } else {
            LOG.debug("Unable to remove ${PiiRedactor.instance.redact(user)} from the roster due to no connection")
            result = ImErrorCode.ERROR_UNABLE_TO_CONTACT_SERVER
        }

        // onToggle(false) and the group-contact cleanup run in every case, including when there is
        // no connection and the result is an error.
        rosterStore.onToggle(false)

        scope.launch {
            groupContactManager.removeContactFromAllGroupContacts(user)
        }
        return result
    }

    fun deleteRosterRequest(jid: Jid) {
        val user = jid.toString()
        // Group-chat JIDs never have a roster-request item, so they return at once.
        if (GroupChatRepository.isGroupChatJid(user)) {
            return
        }
        MessageLogger3.log("deleteRosterRequest for: ", PiiRedactor.instance.redact(user), LOG)
        val uri = ImHelper.getChatUri(user)
        // Removes only the type-2 request items in that conversation. onToggle(false) fires only
        // when at least one was deleted.
        val itemDeleted = itemRepository.contentResolver.delete(uri, "type=?", arrayOf(2.toString()))

        if (itemDeleted != 0) {
            rosterStore.onToggle(false)
        }
    }

    /**
     * Process a user's response to a subscription request
     * @param accept True to accept the request, false to reject it
     */
    fun respondToSubscription(accept: Boolean, jid: Jid?, nick: String?) {
        // The roster entry is keyed by the bare JID, but the reply below goes to the JID exactly
        // as given.
        val user = jid?.asBareJid()
        val roster = Roster.getInstanceFor(connection!!)
        val entry = roster.getEntry(user)

        if (accept) {
            // On accept, a new contact is added with the nick as its name. An existing entry is
            // renamed only when it has no name and a nick is present. addToRoster is called with
            // sendAutorequest false, so no subscribe request is sent from here.
            if (entry == null) {
                addToRoster(user, nick, false)
            } else {
                if (!nick.isNullOrEmpty() && entry.name.isNullOrEmpty()) {
                    //Add a contact name
                    addToRoster(user, nick, false)
                }
            }
        }

        // The reply is sent whether or not the roster change above succeeded, since addToRoster
        // reports failure only through its return value.
        sendPresence(jid, if (accept) Presence.Type.subscribed else Presence.Type.unsubscribed)
    }

    /**
     * Listen for roster updates and presence stanzas on [newConnection]: the roster's entries are
     * stored as they load and change, and each presence change stores the contact's best presence.
     * Subscription requests are answered here (processStanza), not by the roster.
     */
    fun connect(newConnection: XMPPConnection) {
        connection = newConnection
        val roster = Roster.getInstanceFor(newConnection)
        // In manual mode Smack leaves incoming subscribe requests unanswered, so processStanza
        // decides them.
        roster.subscriptionMode = Roster.SubscriptionMode.manual
        roster.addRosterListener(this)
        newConnection.addAsyncStanzaListener(this, StanzaTypeFilter.PRESENCE)
        jobs.scope.launch {
            // Each posted list is stored in full before the next one is taken, and each store
            // holds the processor's lock.
            entriesUpdates.updates.collect { updateRosterDatabase(roster, it) }
        }
        jobs.scope.launch {
            presenceUpdates.updates.collect { changed ->
                val user = changed.from.asBareJid()
                val entry = roster.getEntry(user)
                if (entry != null && !GroupChatRepository.isGroupChatJid(user.toString())) {
                    // When the roster has no presences for the contact, roster.getPresence
                    // supplies its default presence instead.
                    val presence = selectPresence(user) ?: roster.getPresence(user)
                    val record = ContactPresence(user, entry.type.ordinal, presence.type.ordinal, modeOrdinal(presence.mode), presence.status)
                    // The roster type is taken from the sender of the chosen presence, which is
                    // the same rule updateRosterDatabase uses.
                    record.expiry = resolveRosterType(presence.from)
                    record.flags = 2
                    handlePresenceChanged(listOf(record))
                    // and in the contact's roster row, whose presence the chat screens read (as the
                    // first commit's RosterPresenceConsumer writes it)
                    context.contentResolver.update(ImRosterRepository.jidToUri(user.toString()), ContentValues(3).apply {
                        put("presence_type", presence.type.ordinal)
                        put("presence_mode", modeOrdinal(presence.mode))
                        put("presence_status", presence.status)
                    }, null, null)
                }
            }
        }
    }

    /**
     * Stop listening for roster updates
     */
    fun disconnect() {
        // The connection field is left set and the roster's subscription mode is not reset. Only
        // the two listeners are removed and the job queue disposed.
        connection?.let {
            Roster.getInstanceFor(it).removeRosterListener(this)
            it.removeAsyncStanzaListener(this)
        }
        jobs.dispose()
    }

    /**
     * Read and store a user's VCard
     */
    fun fetchVCard(entry: BareJid): ContentValues? {
        MessageLogger3.log("Getting VCard for ", PiiRedactor.instance.redactJid(entry), LOG)
        // loadVCard blocks on the server. A successful load stores the avatar through updateVCard
        // and returns the provider values. A service_unavailable error returns values that clear
        // the avatar. Any other failure returns null, so the caller leaves the stored avatar
        // unchanged.
        return try {
            val jid = entry.asEntityBareJidIfPossible()
            val vCard = VCardManager.getInstanceFor(connection).loadVCard(jid)
            updateVCard(vCard, jid)
            vCardToValues(vCard)

        } catch (e: XMPPException.XMPPErrorException) {
            if (e.stanzaError.condition == StanzaError.Condition.service_unavailable) {
                // Server returned 'service unavailable', clear any stored avatar
                LOG.info(" No avatar available for ${PiiRedactor.instance.redactJid(entry)}, removing stored avatar")
                ContentValues().also { values ->
                    values.put("avatar", null as String?)
                    values.put("avatar_hash", null as String?)
                }
            } else {
                LOG.debug("Hit error fetching avatar for ${PiiRedactor.instance.redactJid(entry)}, not changing stored avatar. Error: ${e.message}")
                null
            }

        } catch (e: Exception) {
            LOG.debug("Hit error fetching avatar for ${PiiRedactor.instance.redactJid(entry)}, not changing stored avatar. Error: ${e.message}")
            null
        }
    }

    /**
     * Fetch and store a user's VCard if the avatar has changed, taking
     * into account deleted avatars
     */
    fun fetchVCardIfAvatarChanged(contact: BareJid, xUserExtension: StandardExtensionElement?): ContentValues? {

        // The photo attribute is the new avatar hash. A null attribute or an unchanged hash
        // fetches nothing and returns null.
        val newAvatarHash = xUserExtension?.getAttributeValue("photo")
        val storedAvatarHash = runBlocking {
            serverContactsRepository.avatarDao.getAvatarHash(contact.toString())
        }

        // Fetch the user's VCard if the avatar has changed
        return if (newAvatarHash != null && newAvatarHash != storedAvatarHash) {
            // A non-empty new hash triggers a full vCard fetch, whose result may itself be null on
            // failure.
            if (newAvatarHash.isNotEmpty()) {
                // Update the user's stored Vcard
                fetchVCard(contact)

            } else {
                // Clear the stored avatar if the avatar hash is empty as this just means the avatar has been deleted
                LOG.info("Avatar hash for ${PiiRedactor.instance.redactJid(contact)} is empty - removing stored avatar")
                ContentValues().also { values ->
                    values.put("avatar", null as String?)
                    values.put("avatar_hash", null as String?)
                }
            }
        } else {
            WarnLogHelper.log("Not fetching VCard for ", PiiRedactor.instance.redactJid(contact), " -  either avatar hash has not changed, or no hash provided", LOG)
            null
        }
    }

    /**
     * Store the avatar from a received VCard, and the user's own avatar if it has changed
     */
    fun updateVCard(aVCard: VCard, contact: EntityBareJid) {
        // The contact's avatar is stored asynchronously with the current time, whether or not it
        // changed.
        scope.launch {
            serverContactsRepository.updateAvatar(contact.toString(), aVCard.avatar, aVCard.avatarHash, Date())
        }

        // Has the user's avatar changed?
        val currentAvatarHash = PreferenceStore2.getString("avatarHash", "", false)

        // If the jid is our user's, then update the user's stored avatar
        if (connection!!.user.asEntityBareJid() == contact && aVCard.avatarHash != currentAvatarHash) {
            LOG.info("Avatar for user's own jid updated - updating user's stored avatar")
            storeAvatar(getAvatarBytes(aVCard), aVCard.avatarHash)
        }
    }

    fun storeAvatar(avatarBytes: ByteArray?, avatarHash: String?) {
        // No bytes means a null path is stored. A null hash is stored as "".
        val file = avatarBytes?.let {
            imageFileUtils.writeBytesToCache(context, it)
        }?.toString()

        PreferenceStore2.putString("avatarPath", file, false)
        PreferenceStore2.putString("avatarHash", avatarHash ?: "", false)
    }

    fun getAvatarBytes(vCard: VCard): ByteArray? {
        val vCardField = vCard.avatar
        // An empty byte array is reported as null, the same as a vCard with no avatar.
        return if (vCardField == null || vCardField.isEmpty()) {
            null
        } else {
            vCard.avatar
        }
    }

}
