/*
 * RxJava consumer for a RosterProcessor that handles two kinds of batch, chosen by mode. Mode 0
 * takes roster addresses. It builds one content-provider update per entry, rejoins chat rooms
 * among them when multi-user chat is enabled, and applies the updates in a single batch. It then
 * launches coroutines in the owner's scope to publish contacts and refresh presence. rosterReady
 * is set after the outer catch. Any other mode takes presence stanzas, writes presence and vCard
 * columns for each non-room sender, and launches one coroutine with the collected contacts.
 */
package max;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.cysadex.im.GroupChatManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.packet.RosterPacket;
import org.jxmpp.jid.BareJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.EntityBareJid;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import io.reactivex.rxjava3.functions.Consumer;

public final class RosterPresenceConsumer implements Consumer {
    public final RosterProcessor owner;
    /**
     * 0 selects roster-entry handling; any other value selects presence handling.
     */
    public final int mode;
    public RosterPresenceConsumer(RosterProcessor owner,int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0: {
                RosterProcessor owner = this.owner;
                List list = (List) obj;
                try {
                    // Sized to the input length, since each address adds one operation.
                    ArrayList<ContentProviderOperation> operations = new ArrayList<>(list.size());
                    XMPPConnection connection = owner.connection;
                    Intrinsics.checkNotNull(connection);
                    // The connection must already be set; a null connection fails this check, and
                    // the outer handler logs the exception and still marks the roster ready.
                    Roster roster = Roster.getInstanceFor(connection);
                    ArrayList<RosterContact> contacts = new ArrayList<>();
                    for (Jid address : (List<Jid>) list) {
                        AppLog2 log = RosterProcessor.LOG;
                        PiiRedactor redactor = PiiRedactor.instance;
                        redactor.redactJid(address);
                        Objects.requireNonNull(log);
                        BareJid bareAddress = address.asBareJid();
                        // An address with no roster entry makes the following calls throw, and the
                        // outer catch turns that into one logged error for the whole batch, with
                        // no operations applied.
                        RosterEntry entry = roster.getEntry(bareAddress);
                        redactor.hash(entry.getName());
                        entry.isSubscriptionPending();
                        Objects.toString(entry.getType());
                        ChatRoomAddresses chatRoomAddresses = ChatRoomAddresses.INSTANCE;
                        // A room address is rejoined only when the feature is on and the address
                        // converts to an entity bare JID; otherwise a note is logged, and the
                        // entry is still updated like any contact.
                        if (ChatRoomAddresses.isRoomAddress(bareAddress.toString())) {
                            EntityBareJid roomAddress = address.asEntityBareJid();
                            if (owner.getFeatures().isMultiUserChatEnabled() && roomAddress != null) {
                                GroupChatManager groupChatManager = owner.groupChatManager;
                                Intrinsics.checkNotNull(groupChatManager);
                                groupChatManager.rejoinRoom(roomAddress);
                            } else {
                                log.info("Not rejoining chat room as multi-user chat is disabled or address is not an entity bare jid: "
                                        + redactor.redactJid(address));
                            }
                        }
                        String name = entry.getName();
                        log.info("Entry updated: " + redactor.redactJid(address) + " " + redactor.hash(name));
                        RosterRepository repository = RosterRepository.INSTANCE;
                        // The status column is 1 while a subscription is pending and 0 otherwise;
                        // type stores the item type's enum ordinal, so reordering that enum would
                        // change the meaning of stored values.
                        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(RosterRepository.getEntryUri(bareAddress))
                                .withValue("status", entry.isSubscriptionPending() ? 1 : 0)
                                .withValue("type", entry.getType().ordinal());
                        Intrinsics.checkNotNullExpressionValue(builder, "newUpdate(RosterReposito\u2026TYPE, entry.type.ordinal)");
                        // A null name leaves the stored name column unchanged instead of clearing
                        // it.
                        if (name != null) {
                            builder.withValue("name", name);
                        }
                        // Takes the roster's current presence for the bare address; the sender of
                        // that presence decides the entry type passed to createContact.
                        Presence presence = roster.getPresence(bareAddress);
                        int entryType = owner.getEntryType(presence.getFrom());
                        BareJid bareJid = address.asBareJid();
                        Intrinsics.checkNotNullExpressionValue(bareJid, "address.asBareJid()");
                        RosterContact contact = owner.createContact(bareJid, entry, presence, entryType);
                        operations.add(builder.build());
                        contacts.add(contact);
                        // Called for each entry before the batch below is applied.
                        owner.onEntryUpdated(entry);
                    }
                    try {
                        // All updates go through one applyBatch call on the IM authority, and the
                        // contacts coroutine launches only after that call returns, so contacts
                        // are published only once the rows are written.
                        Intrinsics.checkNotNullExpressionValue(owner.context.getContentResolver()
                                .applyBatch("com.cysadex.cp.New_Horizon_Communications_1216.im", operations),
                                "context.contentResolver.\u2026rations\n                )");
                        ImDispatchers dispatchers = ImDispatchers.INSTANCE;
                        Intrinsics.checkNotNullParameter(RosterProcessor.LOG, "log");
                        BuildersKt.launch(owner.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RosterContactsUpdate(owner, contacts, null));
                    } catch (RemoteException e) {
                        RosterProcessor.LOG.errorWithThrowable("Failed to update roster entries", e);
                    } catch (OperationApplicationException e) {
                        RosterProcessor.LOG.errorWithThrowable("Failed to update roster entries", e);
                    }
                    AppLog2 log = RosterProcessor.LOG;
                    list.size();
                    ArrayList redactedAddresses = new ArrayList<>(CollectionUtils.sizeOrDefault(list, 10));
                    // Builds the redacted form of every address; each element is cast to Jid, so a
                    // non-Jid element throws ClassCastException and ends up in the outer catch.
                    for (Jid address : (List<Jid>) list) {
                        redactedAddresses.add(PiiRedactor.instance.redactJid(address));
                    }
                    redactedAddresses.toString();
                    Objects.requireNonNull(log);
                    BuildersKt.launch(owner.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RosterPresenceRefresh(owner, roster, list, null));
                } catch (Exception e) {
                    RosterProcessor.LOG.error("Failed to update roster entries " + e);
                }
                // Placed after the outer catch, so the flag turns true even when processing threw
                // an Exception.
                owner.rosterReady.set(true);
                return;
            }
            default: {
                RosterProcessor owner = this.owner;
                List list = (List) obj;
                ArrayList<RosterContact> contacts = new ArrayList<>();
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    Stanza stanza = (Presence) iterator.next();
                    Jid from = stanza.getFrom();
                    AppLog2 log = RosterProcessor.LOG;
                    PiiRedactor.instance.redactJid(from);
                    Objects.requireNonNull(log);
                    ChatRoomAddresses chatRoomAddresses = ChatRoomAddresses.INSTANCE;
                    // Presence from a chat room is skipped entirely: no row update and no contact.
                    if (ChatRoomAddresses.isRoomAddress(from.toString())) {
                        continue;
                    }
                    // Each stanza has its own try, so a failing sender is logged and the remaining
                    // senders still proceed.
                    try {
                        BareJid bareJid = from.asBareJid();
                        Intrinsics.checkNotNullExpressionValue(bareJid, "baseUser");
                        Presence presence = owner.getPresence(bareJid);
                        int entryType = owner.getEntryType(bareJid);
                        ContentValues values = new ContentValues(7);
                        values.put("entry_type", Integer.valueOf(entryType));
                        Presence.Type type;
                        Integer typeOrdinal;
                        // A missing presence or presence type stores a null presence_type, while
                        // the contact built below uses the error type's ordinal in that case.
                        if (presence != null && (type = presence.getType()) != null) {
                            typeOrdinal = type.ordinal();
                        } else {
                            typeOrdinal = null;
                        }
                        values.put("presence_type", typeOrdinal);
                        values.put("presence_mode",
                                Integer.valueOf(owner.getModeValue(presence == null ? null : presence.getMode())));
                        values.put("presence_status", presence == null ? null : presence.getStatus());
                        // The vcard-temp:x:update extension is passed on only when it is a
                        // StandardExtensionElement; the returned values are merged over the
                        // presence columns, so a key with the same name replaces the presence
                        // value.
                        ExtensionElement extension = stanza.getExtension("vcard-temp:x:update");
                        ContentValues vCardValues = owner.getVCardValues(bareJid,
                                extension instanceof StandardExtensionElement ? (StandardExtensionElement) extension
                                : null);
                        if (vCardValues != null) {
                            values.putAll(vCardValues);
                        }
                        // The contact's item type is always none for presence updates; its display
                        // name comes from the merged values, which contain name only when the
                        // vCard values supplied it.
                        int itemType = RosterPacket.ItemType.none.ordinal();
                        Presence.Type presenceType;
                        Integer presenceTypeOrdinal;
                        if (presence != null && (presenceType = presence.getType()) != null) {
                            presenceTypeOrdinal = presenceType.ordinal();
                        } else {
                            presenceTypeOrdinal = null;
                        }
                        int typeValue = presenceTypeOrdinal == null ? Presence.Type.error.ordinal() : presenceTypeOrdinal.intValue();
                        int modeValue = owner.getModeValue(presence == null ? null : presence.getMode());
                        String status = presence == null ? null : presence.getStatus();
                        RosterContact contact = new RosterContact(bareJid, itemType, typeValue, modeValue, status);
                        contact.displayName = values.getAsString("name");
                        contact.entryType = entryType;
                        contact.state = 2;
                        contacts.add(contact);
                        ContentResolver contentResolver = owner.context.getContentResolver();
                        RosterRepository repository = RosterRepository.INSTANCE;
                        // Each sender's row is updated individually, outside any batch.
                        contentResolver.update(RosterRepository.getEntryUri(from), values, null, null);
                    } catch (Exception e) {
                        RosterProcessor.LOG.errorWithThrowable("error handling presence change", e);
                    }
                }
                // Launched once after the loop, even when no contacts were collected.
                BuildersKt.launch(owner.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PresenceContactsUpdate(owner, contacts, null));
                return;
            }
        }
    }
}
