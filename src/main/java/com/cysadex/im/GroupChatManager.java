/*
 * Keeps this client's multi-user chat rooms in step between the XMPP server and the local content
 * provider. setConnection binds the manager to a connection and registers it for invitations.
 * invitationReceived and joinRoomFromRoster both lead to joinRoom, which enters the room and keeps
 * it only if our bare JID is among its owners: it then tracks the room, attaches listeners and
 * syncs the stored participants, and otherwise leaves. Leaving goes through leaveMuc, which
 * detaches listeners, drops the roster entry, then either revokes our ownership or destroys the
 * room when we are its last owner, and stores status 2. Membership changes are stored as typed
 * items through recordMembershipEvent and announced to the room as text messages.
 */
package com.cysadex.im;

import max.MessageLogger3;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import max.AppLog2;
import max.ImConnectionManager;
import max.ChatPreferences;
import max.GroupChatRepository;
import max.GroupMessageListener;
import max.GroupParticipantStatusListener;
import max.GroupUserStatusListener;
import max.InvitationDeclinedListener;
import max.MessageLogger;
import max.MessageLogger2;
import max.PiiRedactor;
import max.StringConcat;
import max.SubjectChangeListener;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.stringprep.XmppStringprepException;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.EntityJid;
import org.jxmpp.jid.parts.Resourcepart;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageBuilder;
import org.jivesoftware.smack.packet.StanzaError;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smackx.delay.DelayInformationManager;
import org.jivesoftware.smackx.muc.Affiliate;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MucEnterConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.muc.packet.GroupChatInvitation;
import org.jivesoftware.smackx.muc.packet.MUCUser;

/**
 * Tracks joined rooms and their listeners by room JID and receives room invitations. This class
 * reaches the trackedMucs HashMap under its own monitor (other classes read it without), listenerHolders
 * is a concurrent map, and joinRoom and leaveMuc also lock each room object.
 */
public final class GroupChatManager implements InvitationListener {
    public static final AppLog2 log = new AppLog2(GroupChatManager.class);
    public final Context context;
    public final ImConnectionManager accountConfig;
    public final ChatPreferences imHelper;
    public final GroupChatRepository groupChatRepository;
    /**
     * Rooms this manager treats as active, keyed by bare room JID. trackNewMuc adds an entry
     * before any database work, and every leaveMuc removes it at the end.
     */
    public final HashMap<EntityBareJid, MultiUserChat> trackedMucs;
    /**
     * Listener instances attached to each room, kept so removeListeners can detach the exact
     * objects registerListeners added. A present entry is what makes registerListeners do nothing.
     */
    public final Map<EntityBareJid, ListenerHolder> listenerHolders;
    /**
     * Both are set only by setConnection. Methods such as joinRoom, leaveMuc and
     * getCanonicalRoomName dereference them without a null check, so setConnection with a live
     * connection must come first.
     */
    public XMPPConnection connection;
    public MultiUserChatManager mucServiceManager;

    /**
     * The constant names are sent verbatim as the Action value in sendMembershipMessage, so
     * renaming one changes what other clients receive.
     */
    public enum MembershipState {
        created,
        joined,
        left,
        banned
    }

    /**
     * Groups the five listeners of one room so they can be added and removed as a set; equality
     * covers all five fields.
     */
    public static final class ListenerHolder {
        public final SubjectChangeListener subjectUpdatedListener;
        public final InvitationDeclinedListener invitationRejectionListener;
        public final GroupMessageListener mucMessageListener;
        public final GroupParticipantStatusListener mucParticipantStatusListener;
        public final GroupUserStatusListener mucUserStatusListener;

        public ListenerHolder(SubjectChangeListener subjectChangeListener,
                InvitationDeclinedListener invitationRejectionListener,
                GroupMessageListener mucMessageListener,
                GroupParticipantStatusListener mucParticipantStatusListener,
                GroupUserStatusListener mucUserStatusListener) {
            this.subjectUpdatedListener = subjectChangeListener;
            this.invitationRejectionListener = invitationRejectionListener;
            this.mucMessageListener = mucMessageListener;
            this.mucParticipantStatusListener = mucParticipantStatusListener;
            this.mucUserStatusListener = mucUserStatusListener;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof ListenerHolder)) return false;
            ListenerHolder listenerHolder = (ListenerHolder) other;
            if (!Objects.equals(this.subjectUpdatedListener, listenerHolder.subjectUpdatedListener)) return false;
            if (!Objects.equals(this.invitationRejectionListener, listenerHolder.invitationRejectionListener)) return false;
            if (!Objects.equals(this.mucMessageListener, listenerHolder.mucMessageListener)) return false;
            if (!Objects.equals(this.mucParticipantStatusListener, listenerHolder.mucParticipantStatusListener)) return false;
            if (!Objects.equals(this.mucUserStatusListener, listenerHolder.mucUserStatusListener)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Standard 31-multiplier combination in the same field order that equals compares.
            return (31 * (31 * (31 * (31 * this.subjectUpdatedListener.hashCode() + this.invitationRejectionListener.hashCode()) + this.mucMessageListener.hashCode()) + this.mucParticipantStatusListener.hashCode()) + this.mucUserStatusListener.hashCode());
        }

        @Override
        public String toString() {
            return "ListenerHolder(subjectUpdatedListener=" + this.subjectUpdatedListener + ", invitationRejectionListener=" + this.invitationRejectionListener + ", mucMessageListener=" + this.mucMessageListener + ", mucParticipantStatusListener=" + this.mucParticipantStatusListener + ", mucUserStatusListener=" + this.mucUserStatusListener + ")";
        }
    }

    public GroupChatManager(Context co, ImConnectionManager accountConfig, ChatPreferences imHelper, GroupChatRepository groupChatRepository) {
        this.context = co;
        this.accountConfig = accountConfig;
        this.imHelper = imHelper;
        this.groupChatRepository = groupChatRepository;
        this.trackedMucs = new HashMap<>();
        this.listenerHolders = new ConcurrentHashMap<>();
    }

    /** The default subject of a new group chat: the prefix with today's date. */
    public static String generateSubject(String prefix) {
        return subjectWithDate(prefix);
    }

    /** The subject of a group chat made from a group contact: its name with today's date. */
    public static String makeRoomSubject(String name) {
        return subjectWithDate(name);
    }

    // Appends today's month and day, capped at 60 characters
    public static final String subjectWithDate(String subject) {
        // Example: a 58-character subject becomes 58 + 1 + 5 = 64 characters and is cut to its
        // first 60, losing most of the date; a short subject keeps the date whole. The US locale
        // keeps the output independent of the device language.
        String dated = subject + " " + new SimpleDateFormat("MM dd", Locale.US).format(new Date());
        if (dated.length() > 60) {
            dated = dated.substring(0, 60);
        }
        return dated;
    }

    /**
     * Stores one typed item for the room with no about-JID and no stanza id. The type values used
     * in this class are 2 when we become owner, 5 and 11 on leaving, and 6 and 7 for subject
     * changes.
     */
    public final void recordMembershipEvent(Jid sender, String gaveSubject, MultiUserChat muc, int type, Date date) {
        this.groupChatRepository.insertMessage(sender.toString(), null, gaveSubject, muc.getRoom().toString(), type, date, null);
    }

    /**
     * Once listenerHolders has an entry for the room, later calls do nothing, so a room never gets
     * a second set of listeners. leaveMuc calls this again to restore listeners when roster
     * removal fails.
     */
    public final void registerListeners(MultiUserChat muc) {
        ListenerHolder listenerHolder = this.listenerHolders.get(muc.getRoom());
        if (listenerHolder != null) {
            return;
        }
        ListenerHolder listenerHolder2 = new ListenerHolder(new SubjectChangeListener(this, muc), new InvitationDeclinedListener(this.context, muc), new GroupMessageListener(this.accountConfig, muc), new GroupParticipantStatusListener(this, muc), new GroupUserStatusListener(this, muc));
        this.listenerHolders.put(muc.getRoom(), listenerHolder2);
        muc.addSubjectUpdatedListener(listenerHolder2.subjectUpdatedListener);
        muc.addInvitationRejectionListener(listenerHolder2.invitationRejectionListener);
        muc.addMessageListener(listenerHolder2.mucMessageListener);
        muc.addParticipantStatusListener(listenerHolder2.mucParticipantStatusListener);
        muc.addUserStatusListener(listenerHolder2.mucUserStatusListener);
    }

    /**
     * Starts tracking a room and makes sure it has a stored group chat row. userCreated picks the
     * initial stored status, 0 when set or 2 otherwise. str is a fallback subject, used only when
     * the room reports none. createEntry adds the room to our roster.
     */
    public final void trackNewMuc(MultiUserChat muc, boolean userCreated, String str, boolean createEntry) {
        synchronized (this.trackedMucs) {
            // The check and the insert happen under one lock, so only the first caller for a room
            // does the database and roster work below.
            if (this.trackedMucs.containsKey(muc.getRoom())) {
                return;
            }
            this.trackedMucs.put(muc.getRoom(), muc);
        }
        AppLog2 appLog2 = log;
        appLog2.debug("Track new muc: " + muc.getRoom() + ", " + PiiRedactor.instance.describeMucRoom(muc));
        GroupChatRepository groupChatRepository = this.groupChatRepository;
        String string = muc.getRoom().toString();

        boolean roomExists = false;
        // Whether a row exists is decided by querying the room's group chat URI; a null cursor
        // counts as no row.
        try (Cursor query = groupChatRepository.contentResolver.query(Uri.withAppendedPath(IMProvider.groupChatUri, string), null, null, null, null)) {
            if (query != null) {
                roomExists = query.getCount() > 0;
            }
        }
        // Example: if the room reports an empty subject, the suggested str is kept; if the room
        // reports a subject, it replaces str.
        String replace = muc.getSubject();
        if (replace == null || replace.length() == 0) {
            if (str == null) {
                log.debug("addMucToDatabase: null suggestedSubject!");
            } else {
                MessageLogger3.log("addMucToDatabase: replace null from muc.getSubject() with ", PiiRedactor.instance.hash(str), log);
            }
        } else {
            str = replace;
        }

        // A new room gets a fresh row with notifications set to 0. An existing row instead goes
        // through recordSubjectChange, which skips an unchanged subject and may store a
        // subject-change item.
        if (!roomExists) {
            // Redacted subject is computed but not logged
            PiiRedactor.instance.hash(muc.getSubject());
            GroupChatRepository groupChatRepository2 = this.groupChatRepository;
            String string2 = muc.getRoom().toString();
            ContentValues contentValues = new ContentValues(4);
            contentValues.put("group_chat_id", string2);
            contentValues.put("subject_id", str);
            contentValues.put("notifications_id", (Integer) 0);
            // Status 2 is what onOwnerAdded checks for when our own JID first shows up among the
            // owners; it then stores a type 2 item and moves the room to status 1.
            if (userCreated) {
                contentValues.put("status", (Integer) 0);
            } else {
                contentValues.put("status", (Integer) 2);
            }
            groupChatRepository2.contentResolver.insert(IMProvider.groupChatUri, contentValues);
        } else if (str != null) {
            recordSubjectChange(muc, null, str);
        }
        if (createEntry) {
            // A roster failure is only logged, and the room stays tracked.
            try {
                appLog2.debug("Create roster entry for " + muc.getRoom() + " to tell server that this client is in this chat");
                Roster.getInstanceFor(this.connection).createItemAndRequestSubscription(muc.getRoom(), muc.getRoom().toString(), null);
            } catch (Exception e) {
                log.error("addNewMuc - createEntry exception", e);
            }
        }
    }

    /**
     * A name with '@' after its first character is returned as is. Otherwise the first MUC service
     * domain the server reports is appended, so team becomes team@ followed by that domain. Null
     * is returned when discovery throws or no domain exists.
     */
    public final String getCanonicalRoomName(String roomName) {
        if (roomName.indexOf('@') > 0) {
            return roomName;
        }
        String canonicalName = null;
        Iterator<?> serviceDomains;
        try {
            serviceDomains = this.mucServiceManager.getMucServiceDomains().iterator();
        } catch (Exception e) {
            log.error("getCanonicalRoomName - failed to get service names", e);
            return null;
        }
        if (serviceDomains.hasNext()) {
            canonicalName = roomName + "@" + serviceDomains.next();
        } else {
            log.warn("getCanonicalRoomName - " + roomName + " no service!");
        }
        return canonicalName;
    }

    /**
     * Returns the stored status. Code here treats 0 as creation in progress, writes 2 after
     * leaving, and leaveMuc only untracks a room it finds at 2.
     */
    public final int getRoomStatus(MultiUserChat muc) {
        return this.groupChatRepository.getConversationStatus(muc.getRoom().toString());
    }

    /** Where the membership events of the rooms are stored. */
    public final EventStore getEventStore() {
        return new EventStore();
    }

    /** Stores membership events (joined, left, created, banned) as items of the room. */
    public final class EventStore {
        public void addMembershipEvent(String fromJid, String aboutJid, String subject, String roomJid, int type, Date date, String stanzaId) {
            groupChatRepository.insertMessage(fromJid, aboutJid, subject, roomJid, type, date, stanzaId);
        }
    }

    /** The tracked room of a group chat conversation; see getRoomByJid. */
    public final MultiUserChat getMultiUserChat(String conversationId) {
        return getRoomByJid(conversationId);
    }

    /**
     * Parses the string as a bare JID. A string that fails stringprep yields null, and so does a
     * room that is not tracked.
     */
    public final MultiUserChat getRoomByJid(String roomJidStr) {
        try {
            synchronized (this.trackedMucs) {
                return trackedMucs.get(JidCreate.entityBareFrom(roomJidStr));
            }
        } catch (XmppStringprepException e) {
            log.error("Unabled to parse room ID as bare Jid: " + roomJidStr, e);
            return null;
        }
    }

    /**
     * Collects the non-empty owner JIDs from the server's owner list. Any failure returns null
     * rather than an empty list, and callers treat null as unknown: joinRoom then leaves the room,
     * leaveMuc skips leaving or destroying it, and updateParticipants does nothing. item_not_found
     * is only logged as a warning, because the room no longer exists at the server.
     */
    public final List<Jid> getOwnerJids(MultiUserChat muc) {
        ArrayList arrayList = new ArrayList();
        try {
            List<Affiliate> list = muc.getOwners();
            if (list != null) {
                for (Affiliate affiliate : list) {
                    CharSequence ownerJid = affiliate.getJid();
                    if (!(ownerJid == null || ownerJid.length() == 0)) {
                        arrayList.add(ownerJid);
                    }
                }
            }
            AppLog2 appLog2 = log;
            String obj = muc.getRoom().toString();
            // Only the redacted copy is logged; the unredacted list is returned.
            ArrayList arrayList2 = new ArrayList(arrayList.size());
            for (Jid owner : (ArrayList<Jid>) arrayList) {
                arrayList2.add(PiiRedactor.instance.redactJid(owner));
            }
            appLog2.debug("Chatroom " + obj + " has owners: " + arrayList2);
            return arrayList;
        } catch (XMPPException.XMPPErrorException e) {
            StanzaError stanzaError = e.getStanzaError();
            if (stanzaError != null && stanzaError.getCondition() == StanzaError.Condition.item_not_found) {
                log.warn("Failed to get list of owner JIDs for chatroom that does not exist at the server: " + muc.getRoom());
            } else {
                log.error("Failed to get list of owner JIDs for chatroom " + muc.getRoom(), e);
            }
        } catch (Exception e2) {
            log.error("Failed to get list of owner JIDs for chatroom " + muc.getRoom(), e2);
        }
        return null;
    }

    /**
     * Called for each owner not already stored. For our own JID, a type 2 item with the server's
     * subject is stored and the room moves to status 1, but only when the room is at status 2; a
     * failed subject lookup stores null. Any other owner is upserted as a participant with status
     * 4, the value removeParticipant checks.
     */
    public final void onOwnerAdded(MultiUserChat muc, Jid newOwner, Date date) {
        EntityBareJid user = this.connection.getUser().asEntityBareJid();
        int roomStatus = getRoomStatus(muc);
        if (Objects.equals(user, newOwner)) {
            if (roomStatus == 2) {
                String subject;
                try {
                    subject = this.mucServiceManager.getRoomInfo(muc.getRoom()).getSubject();
                } catch (Exception e) {
                    log.error("Failed to get subject on joining", e);
                    subject = null;
                }
                recordMembershipEvent(newOwner, subject, muc, 2, date);
                this.groupChatRepository.setStatus(muc.getRoom().toString(), 1);
            }
        } else {
            this.groupChatRepository.upsertParticipantStatus(muc.getRoom().toString(), newOwner.toString(), 4);
        }
    }

    @Override
    public void invitationReceived(XMPPConnection conn, MultiUserChat roomSmackMuc, EntityJid inviter, String reason, String password, Message message, MUCUser.Invite invite) {
        EntityBareJid room = roomSmackMuc.getRoom();
        log.debug("invitationReceived to " + room);
        if (!this.imHelper.isGroupImAllowed()) {
            log.debug("Group IM not enabled, ignoring invitation");
            return;
        }
        MultiUserChat trackedMuc;
        synchronized (this.trackedMucs) {
            trackedMuc = this.trackedMucs.get(room);
        }
        if (trackedMuc != null) {
            // Already tracking this room
            return;
        }
        Date delayTimestamp = DelayInformationManager.getDelayTimestamp(message);
        joinRoom(room, roomSmackMuc, true, delayTimestamp);
    }

    /**
     * Our own JID is never removed. Another JID is deleted from the participants table when the
     * caller allows it, or when its stored status is 4, as written by onOwnerAdded.
     */
    public final void removeParticipant(MultiUserChat muc, Jid oldOwner, boolean possibleParticipant) {
        if (!Objects.equals(this.connection.getUser().asEntityBareJid(), oldOwner) && (possibleParticipant || this.groupChatRepository.getParticipantStatus(muc.getRoom().toString(), oldOwner.toString()) == 4)) {
            GroupChatRepository groupChatRepository = this.groupChatRepository;
            String string = muc.getRoom().toString();
            String jabberId = oldOwner.toString();
            MessageLogger2.log("removeParticipantFromParticipantsTable: ", PiiRedactor.instance.hash(jabberId), " from ", string, GroupChatRepository.log);
            Uri uri = Uri.withAppendedPath(Uri.withAppendedPath(IMProvider.participantsUri, string), jabberId);
            groupChatRepository.contentResolver.delete(uri, null, null);
        }
    }

    /**
     * Ownership is granted first, so the invitee appears in getOwnerJids and getMembers; a failure
     * there is only logged. Then come a mediated MUC invite, a direct message carrying the room
     * JID in a GroupChatInvitation extension, and a joined message to the room. Errors from the
     * invite or the direct message propagate to the caller.
     */
    public final void inviteUser(MultiUserChat muc, EntityBareJid jid) throws SmackException.NotConnectedException, InterruptedException {
        log.debug("Invite " + PiiRedactor.instance.redactJid(jid) + " to " + muc.getRoom());
        try {
            muc.grantOwnership(jid);
        } catch (Exception e) {
            log.error("invite - exception", e);
        }
        muc.invite(jid, "");
        connection.sendStanza(connection.getStanzaFactory().buildMessageStanza().to(jid).addExtension(new GroupChatInvitation(muc.getRoom().toString())).build());
        sendMembershipMessage(muc, jid, MembershipState.joined);
    }

    /**
     * Enters the room if needed, then keeps it or leaves it depending on ownership. date, when
     * given, is also the timestamp for the participant events in updateParticipants.
     */
    public final void joinRoom(EntityBareJid roomJid, MultiUserChat roomSmackMuc, boolean createRosterEntry, Date date) {
        EntityFullJid user = this.connection.getUser();

        // Locking the room object orders this method with leaveMuc on the same room. The nested
        // leaveMuc call below enters the same monitor again, which Java monitors allow.
        synchronized (roomSmackMuc) {
            boolean bannedFromRoom = false;
            boolean joinFailed = false;
            if (!roomSmackMuc.isJoined()) {
                try {
                    Date date1;
                    // History start is the invitation date if given. If not, it is the last
                    // activity date, unless isLastMessageCall is true for the room. If neither
                    // applies, or that lookup finds nothing, the current time is used.
                    if (date != null) {
                        log.debug("Invitation date was specified");
                        date1 = date;
                    } else if (!this.groupChatRepository.isLastMessageCall(roomJid.toString())) {
                        log.debug("Last item was not left or removed from room");
                        date1 = getLastActivityDate(roomJid.toString());
                    } else {
                        date1 = null;
                    }
                    if (date1 == null) {
                        log.debug("Timestamp is null, use time now");
                        date1 = new Date();
                    }

                    AppLog2 appLog2 = log;
                    appLog2.debug("Join MUC " + roomJid + " with history since " + date1);
                    // The nickname is our full JID as a string, and the join waits at most Smack's
                    // default reply timeout.
                    MucEnterConfiguration.Builder mucEnterConfigurationeBuilder = roomSmackMuc.getEnterConfigurationBuilder(Resourcepart.from(user.toString()));
                    mucEnterConfigurationeBuilder.requestHistorySince(date1);
                    mucEnterConfigurationeBuilder.timeoutAfter(SmackConfiguration.getDefaultReplyTimeout());
                    roomSmackMuc.join(mucEnterConfigurationeBuilder.build());
                    appLog2.debug("Joined MUC " + roomJid + " with history since " + date1);
                } catch (XMPPException.XMPPErrorException xMPPErrorException) {
                    // A forbidden error marks us banned but does not stop the owner check below,
                    // so a banned room still reaches leaveMuc with banned set. Any other failure
                    // skips the rest of the method.
                    if (xMPPErrorException.getStanzaError().getCondition() == StanzaError.Condition.forbidden) {
                        log.debug("Have been banned from chat: " + xMPPErrorException.getStanzaError());
                        bannedFromRoom = true;
                    } else {
                        log.error("joinRoom - join exception", xMPPErrorException);
                        joinFailed = true;
                    }
                } catch (Exception e2) {
                    log.error("joinRoom - exception", e2);
                    joinFailed = true;
                }
            } else {
                log.debug("joinRoom - already joined to MUC " + roomJid);
            }
            // This block also runs when we were already joined, so ownership is checked again on
            // every call.
            if (!joinFailed) {
                EntityBareJid ourJid = this.connection.getUser().asEntityBareJid();

                List<Jid> ownerJids = getOwnerJids(roomSmackMuc);
                // A null owner list, from a failed lookup, is handled like not being an owner, so
                // the room is left.
                if (ownerJids != null && ownerJids.contains(ourJid)) {
                    trackNewMuc(roomSmackMuc, false, roomSmackMuc.getSubject(), createRosterEntry);
                    registerListeners(roomSmackMuc);
                    updateParticipants(roomJid, roomSmackMuc, date, ownerJids, false);
                } else {
                    log.debug("Leave chat since no longer an owner");
                    leaveMuc(roomSmackMuc, bannedFromRoom, true);
                }
            }
        }
    }

    /**
     * Returns at once without a connection and skips rooms whose stored status is 0. Reusing a
     * tracked instance keeps joinRoom locking the object already held in trackedMucs. Any
     * Throwable is logged as a warning.
     */
    public final void joinRoomFromRoster(EntityBareJid roomJid) {
        MultiUserChat multiUserChat;
        if (this.connection == null) {
            return;
        }
        try {
            int status = this.groupChatRepository.getConversationStatus(roomJid.toString());
            AppLog2 appLog2 = log;
            appLog2.debug("joinRoomFromRoster: " + roomJid + " status " + status);
            if (status == 0) {
                appLog2.debug("joinRoomFromRoster ignoring room during creation");
                return;
            }
            synchronized (this.trackedMucs) {
                multiUserChat = this.trackedMucs.get(roomJid);
            }
            if (multiUserChat == null) {
                multiUserChat = this.mucServiceManager.getMultiUserChat(roomJid);
            }
            joinRoom(roomJid, multiUserChat, false, null);
        } catch (Throwable e) {
            log.warn("Failed to join room: " + e);
        }
    }

    // Later of the last undeleted message date and the last join or subject change date
    public final Date getLastActivityDate(String jid) {
        GroupChatRepository groupChatRepository = this.groupChatRepository;
        Date messageDate = null;
        Date itemDate = null;
        // Takes the newest undeleted message of the conversation by sorting on date, newest first;
        // a null or empty cursor leaves messageDate null.
        try (Cursor query = groupChatRepository.contentResolver.query(Uri.withAppendedPath(IMProvider.conversationUri, jid), null, "deleted=0", null, "date DESC")) {
            if (query != null) {
                if (query.moveToFirst()) {
                    messageDate = new Date(query.getLong(query.getColumnIndexOrThrow("date")));
                    query.getString(query.getColumnIndexOrThrow("text"));
                } else {
                    messageDate = null;
                }
            }
        }
        // Takes the newest room item of type 6, 7 or 2, the types stored for subject changes and
        // for becoming owner.
        try (Cursor query2 = this.groupChatRepository.contentResolver.query(Uri.withAppendedPath(IMProvider.groupChatItemsUri, jid), null, "type_id = 6 OR type_id = 7 OR type_id = 2", null, "date DESC")) {
            if (query2 != null) {
                if (query2.moveToFirst()) {
                    itemDate = new Date(query2.getLong(query2.getColumnIndexOrThrow("date")));
                    query2.getInt(query2.getColumnIndexOrThrow("type_id"));
                } else {
                    itemDate = null;
                }
            }
        }
        // Example: a message at 10:00 and an item at 10:05 give the item date. With no messages
        // the item date is returned even if it is null, and a null result makes joinRoom use the
        // current time.
        return messageDate == null || (itemDate != null && itemDate.after(messageDate)) ? itemDate : messageDate;
    }

    /**
     * Returns leaveMuc's result, which is true only when ownership was revoked. For a room that is
     * not tracked, the stored status is set to 2 and false is returned.
     */
    public final boolean leaveRoom(EntityBareJid roomJid, boolean isUserAction) {
        boolean leftRoom = false;
        MultiUserChat multiUserChat;
        synchronized (this.trackedMucs) {
            multiUserChat = this.trackedMucs.get(roomJid);
        }
        if (multiUserChat != null) {
            log.debug("leaveRoom for " + roomJid);
            // The left message goes out through the room before leaveMuc revokes ownership and
            // leaves.
            if (isUserAction) {
                EntityBareJid ourJid = this.connection.getUser().asEntityBareJid();
                sendMembershipMessage(multiUserChat, ourJid, MembershipState.left);
            }
            leftRoom = leaveMuc(multiUserChat, false, true);
        } else {
            log.debug("leaveRoom for " + roomJid + ", not in room");
            this.groupChatRepository.setStatus(roomJid.toString(), 2);
        }
        return leftRoom;
    }

    /**
     * Does the leaving work only when the stored status is not 2; in every case the room is
     * untracked at the end.
     */
    public final boolean leaveMuc(MultiUserChat muc, boolean banned, boolean isUserAction) {
        boolean revokedOwnership;
        synchronized (muc) {
            log.debug("Begin synchronized leaveRoom for " + muc.getRoom());
            revokedOwnership = false;
            int status = getRoomStatus(muc);
            if (status != 2) {
                // Listeners come off first, so events that arrive while leaving are no longer
                // handled.
                removeListeners(muc);
                EntityBareJid room = muc.getRoom();
                boolean removedFromRoster = removeFromRoster(room);
                // If the roster entry cannot be removed, listeners are attached again and the
                // status stays unchanged, although the room is still untracked below.
                if (removedFromRoster) {
                    XMPPConnection conn = this.connection;
                    EntityBareJid ourBareJid = conn.getUser().asEntityBareJid();
                    // A banned client skips both revoking and destroying.
                    if (!banned) {
                        List<Jid> ownerJids = getOwnerJids(muc);
                        if (ownerJids != null) {
                            // Example: owners [us, another] or [another] lead to revoking our
                            // ownership and leaving; owners [us] or [] destroy the room, falling
                            // back to revoke and leave if destroy throws. Only the first branch
                            // sets the return value, so a destroyed room returns false.
                            if (!ownerJids.isEmpty() && (ownerJids.size() != 1 || !ownerJids.get(0).equals(ourBareJid))) {
                                revokedOwnership = revokeOwnershipAndLeave(muc);
                            } else {
                                try {
                                    muc.destroy(null, null);
                                } catch (Exception e) {
                                    revokeOwnershipAndLeave(muc);
                                }
                            }
                        }
                    }
                    if (isUserAction) {
                        // Leaving while banned is stored as type 11, and any other leave as type
                        // 5.
                        int messageType = banned ? 11 : 5;
                        recordMembershipEvent(ourBareJid, null, muc, messageType, new Date());
                    }
                    this.groupChatRepository.setStatus(muc.getRoom().toString(), 2);
                } else {
                    registerListeners(muc);
                }
            }
            log.debug("End synchronized leaveRoom for " + muc.getRoom());
        }
        log.debug("Stop tracking muc: " + muc.getRoom() + ", " + PiiRedactor.instance.describeMucRoom(muc));
        synchronized (this.trackedMucs) {
            this.trackedMucs.remove(muc.getRoom());
        }
        return revokedOwnership;
    }

    /**
     * Stores a room subject and, when it is a real change by a known sender, a subject-change
     * item.
     */
    public final void recordSubjectChange(MultiUserChat roomSmackMuc, EntityBareJid who, String subject) {
        String s = this.groupChatRepository.getSubject(roomSmackMuc.getRoom().toString());
        // An unchanged subject is skipped only when a non-empty subject is stored; with an empty
        // stored subject the same value is written again.
        if (!Objects.equals(s, "") && subject != null && Objects.equals(s, subject)) {
            log.debug("recordSubjectChange for " + roomSmackMuc.getRoom() + ", ignore unchanged subject: " + PiiRedactor.instance.hash(s));
            return;
        }
        if (subject == null) {
            log.debug("recordSubjectChange for " + roomSmackMuc.getRoom() + ", ignore null subject");
            return;
        }
        // While the room is at status 0 or has no stored subject yet, the subject is saved without
        // an item, so the first subject of a room stores no event.
        boolean isCreating = getRoomStatus(roomSmackMuc) == 0;
        if (isCreating || Objects.equals(s, "")) {
            log.debug("recordSubjectChange for " + roomSmackMuc.getRoom() + ", suppress because room creation in progress: " + PiiRedactor.instance.hash(subject));
        } else if (who == null || who.length() == 0) {
            log.info("recordSubjectChange for " + roomSmackMuc.getRoom() + ", suppress (unknown sender): " + PiiRedactor.instance.hash(subject));
        } else {
            XMPPConnection conn = this.connection;
            EntityBareJid ourBareJid = conn.getUser().asEntityBareJid();
            // Our own change is stored as type 7 under our bare JID and someone else's as type 6.
            // A sender that is itself a group chat JID gets no item.
            if (Objects.equals(ourBareJid, who)) {
                log.debug("recordSubjectChange for " + roomSmackMuc.getRoom() + ", we changed the subject: " + PiiRedactor.instance.hash(subject));
                recordMembershipEvent(ourBareJid, subject, roomSmackMuc, 7, new Date());
            } else if (GroupChatRepository.isGroupChatJid(who.toString())) {
                log.debug("recordSubjectChange for " + roomSmackMuc.getRoom() + ", suppress because sender is chatroom: " + PiiRedactor.instance.hash(subject));
            } else {
                log.debug("recordSubjectChange for " + roomSmackMuc.getRoom() + ", " + PiiRedactor.instance.redactJid(who) + " changed the subject: " + PiiRedactor.instance.hash(subject));
                recordMembershipEvent(who, subject, roomSmackMuc, 6, new Date());
            }
        }
        // Every path that reaches this point writes the subject into the room's row, including the
        // cases that stored no item.
        GroupChatRepository groupChatRepository = this.groupChatRepository;
        String roomName = roomSmackMuc.getRoom().toString();
        GroupChatRepository.log.debug("setGroupChatSubject on conversation id " + roomName + " subject " + PiiRedactor.instance.hash(subject));
        ContentValues contentValues = new ContentValues(1);
        contentValues.put("subject_id", subject);
        Uri uri = Uri.withAppendedPath(IMProvider.groupChatUri, roomName);
        groupChatRepository.contentResolver.update(uri, contentValues, null, null);
    }

    /**
     * Does nothing for a room without a holder. Otherwise it detaches the exact five listener
     * instances and drops the holder, so a later registerListeners builds a fresh set.
     */
    public final void removeListeners(MultiUserChat muc) {
        ListenerHolder listenerHolder = this.listenerHolders.get(muc.getRoom());
        if (listenerHolder == null) {
            return;
        }
        muc.removeSubjectUpdatedListener(listenerHolder.subjectUpdatedListener);
        muc.removeInvitationRejectionListener(listenerHolder.invitationRejectionListener);
        muc.removeMessageListener(listenerHolder.mucMessageListener);
        muc.removeParticipantStatusListener(listenerHolder.mucParticipantStatusListener);
        muc.removeUserStatusListener(listenerHolder.mucUserStatusListener);
        this.listenerHolders.remove(muc.getRoom());
    }

    /**
     * Returns true when the entry was removed or was never there, and false only when a roster
     * call throws, which makes leaveMuc keep the room's listeners and status.
     */
    public final boolean removeFromRoster(EntityBareJid roomJid) {
        try {
            Roster entryFor = Roster.getInstanceFor(this.connection);
            RosterEntry roster = entryFor.getEntry(roomJid);
            if (roster != null) {
                log.debug("Remove " + roomJid + " from roster");
                entryFor.removeEntry(roster);
            }
            return true;
        } catch (Exception e) {
            log.error("Failed to remove " + roomJid + " from roster", e);
            return false;
        }
    }

    /**
     * Revokes ownership for our full JID, then leaves. leave runs only if the revoke succeeded,
     * and any failure returns false.
     */
    public final boolean revokeOwnershipAndLeave(MultiUserChat muc) {
        EntityFullJid fullJid = this.connection.getUser();
        try {
            log.debug("Revoke ownership for " + muc.getRoom() + " " + PiiRedactor.instance.redactJid(fullJid));
            muc.revokeOwnership(fullJid);
            muc.leave();
            return true;
        } catch (Exception e) {
            log.error("Exception while revoking ownership and leaving " + muc.getRoom(), e);
            return false;
        }
    }

    /** Tells the room's members that jid's membership changed; see sendMembershipMessage. */
    public final void setMembershipState(MultiUserChat chatRoom, EntityBareJid jid, MembershipState action) {
        sendMembershipMessage(chatRoom, jid, action);
    }

    /** Reads the room's owners again and brings the stored participants in line with them. */
    public final void refreshMembers(MultiUserChat muc, EntityBareJid participant) {
        updateParticipants(muc.getRoom(), muc, new Date(), getOwnerJids(muc), false);
    }

    /** The room's members, as its owner list gives them. */
    public final List<Jid> getMembers(MultiUserChat muc) {
        return getOwnerJids(muc);
    }

    /** Brings the stored participants of the room in line with its members; see updateParticipants. */
    public final void updateGroup(EntityBareJid roomJid, MultiUserChat muc, Date date, List<Jid> members, boolean removedByAdmin) {
        updateParticipants(roomJid, muc, date, members, removedByAdmin);
    }

    /**
     * The body is a fixed marker, then the JID, then &Action= with the enum name, as in
     * Action=joined. Send errors are logged and never thrown, so callers carry on.
     */
    public final void sendMembershipMessage(MultiUserChat chatRoom, EntityBareJid jid, MembershipState action) {
        try {
            MessageBuilder messageBuilder = chatRoom.buildMessage();
            String string = "&Action=" + action;
            messageBuilder.setBody("groupmembership.accession.cysadex.com:JID=" + jid + string);
            chatRoom.sendMessage(messageBuilder);
        } catch (Exception e2) {
            log.error("Error sending group membership message.", e2);
        }
    }

    /**
     * Moves the invitation listener from the old connection's MUC manager to the new one, and
     * passing null clears the manager. Tracked rooms and their listeners are left untouched.
     */
    public final void setConnection(XMPPConnection newConnection) {
        MessageLogger2.log("setConnection was: ", PiiRedactor.instance.describeConnection(this.connection), ", now: ", PiiRedactor.instance.describeConnection(newConnection), log);
        if (this.connection != null) {
            MultiUserChatManager multiUserChatManager = this.mucServiceManager;
            if (multiUserChatManager != null) {
                multiUserChatManager.removeInvitationListener(this);
            }
        }
        if (newConnection != null) {
            MultiUserChatManager multiUserChatManager2 = MultiUserChatManager.getInstanceFor(newConnection);
            this.mucServiceManager = multiUserChatManager2;
            multiUserChatManager2.addInvitationListener(this);
        } else {
            this.mucServiceManager = null;
        }
        this.connection = newConnection;
    }

    /**
     * Syncs the participants table with currentOwnerJids, and that list is changed in place:
     * owners already stored are removed from it, so only new ones remain. Example: stored [a, b]
     * and owners [b, c] send c to onOwnerAdded and a to removeParticipant.
     */
    public final void updateParticipants(EntityBareJid roomJid, MultiUserChat roomSmackMuc, Date date, List<Jid> currentOwnerJids, boolean removedByAdmin) {
        AppLog2 appLog2 = log;
        appLog2.debug("Update participants for room: " + roomJid);
        if (currentOwnerJids == null) {
            return;
        }
        List<EntityBareJid> oldParticipants = this.groupChatRepository.getParticipants(roomJid.toString());
        ArrayList<EntityBareJid> arrayList2 = new ArrayList<>();
        for (EntityBareJid oldParticipant : oldParticipants) {
            if (currentOwnerJids.contains(oldParticipant)) {
                currentOwnerJids.remove(oldParticipant);
            } else {
                arrayList2.add(oldParticipant);
            }
        }
        // Events for new owners use the given date, or the current time when none was given.
        if (date == null) {
            date = new Date();
        }
        ArrayList arrayList3 = new ArrayList(currentOwnerJids.size());
        for (Jid ownerJid : currentOwnerJids) {
            arrayList3.add(PiiRedactor.instance.redactJid(ownerJid));
        }
        appLog2.debug("Participants in the room: " + arrayList3);
        for (Jid ownerJid : currentOwnerJids) {
            onOwnerAdded(roomSmackMuc, ownerJid, date);
        }
        AppLog2 appLog22 = log;
        ArrayList arrayList4 = new ArrayList(arrayList2.size());
        for (EntityBareJid formerParticipant : arrayList2) {
            arrayList4.add(PiiRedactor.instance.redactJid(formerParticipant));
        }
        appLog22.debug("Participants no longer in the room: " + arrayList4);
        for (EntityBareJid formerParticipant : arrayList2) {
            // removedByAdmin lets removeParticipant delete any former participant; when it is
            // false, only those stored with status 4 are deleted.
            removeParticipant(roomSmackMuc, formerParticipant, removedByAdmin);
        }
    }

}
