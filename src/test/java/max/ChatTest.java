package max;

import static max.AppHarness.aliceElsewhere;
import static max.AppHarness.bob;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import com.cysadex.engine.ServerEntity;
import com.cysadex.im.frontend.ContactsEntryTextView;
import com.cysadex.im.frontend.NewImSelectContactsBarFragment;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import org.robolectric.shadows.ShadowListPopupWindow;
import com.cysadex.global.frontend.MainTab;
import com.cysadex.im.IMProvider;
import com.cysadex.im.frontend.IMNewActivity;
import com.cysadex.im.frontend.IMViewParticipantsActivity;
import com.cysadex.contacts.frontend.ContactDetailsActivity;
import com.cysadex.im.frontend.conversation.IMFragment;
import com.cysadex.main.frontend.BrandedBottomNavigation;
import com.cysadex.main.frontend.MainActivity;
import org.robolectric.shadows.ShadowDialog;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.SyncResult;
import android.content.Intent;
import android.provider.ContactsContract;
import com.cysadex.contacts.ContactsSyncService;
import org.robolectric.Robolectric;
import android.database.Cursor;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.engine.AppService;
import com.cysadex.im.ImErrorCode;
import com.cysadex.im.frontend.ChatEntryPoint;
import com.cysadex.im.frontend.conversation.IMActivity;
import com.cysadex.im.frontend.textsender.TextSender;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.FileTransferNegotiator;
import org.jivesoftware.smackx.filetransfer.IncomingFileTransfer;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Chat: after the account login the app signs in to IM (prosody, 127.0.0.1:5222, domain
 * 127.0.0.1) with its own ImConnectionManager, sends a message as the chat screen (TextSender)
 * does, with the SEND_MESSAGE intent to AppService, and stores the reply of the second account,
 * an ordinary XMPP client, in the conversation. A group chat is created, joined by the second
 * account on the app's invitation, and the second account's reply stored under its sender; the
 * app joins a room the second account invites it to.
 */
@Config(application = host.HostApp.class)
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /** The XMPP domain of the test servers. */
    private static final String IM_DOMAIN = "127.0.0.1";
    private static final String ALICE = "2025550101@" + IM_DOMAIN;
    private static final String BOB = "2025550102@" + IM_DOMAIN;
    private static final String LENA = "2025550110@" + IM_DOMAIN;
    private static final String DORA = "2025550142@" + IM_DOMAIN;

    private final AppHarness app = new AppHarness();

    @After
    public void stopTheService() {
        app.close();
    }

    @Test
    public void exchangesAMessageWithTheSecondAccount() throws Exception {
        signedInToIm();

        XMPPTCPConnection bob = bob();
        try {
            BlockingQueue<String> bobGot = new LinkedBlockingQueue<>();
            ChatManager.getInstanceFor(bob).addIncomingListener((from, message, chat) -> bobGot.add(from + ": " + message.getBody()));

            String conversation = ContactRepositoryFactory.INSTANCE.getImSystem().getConversationIdForJid(BOB);
            app.start(new Intent(app.app, AppService.class).setAction(AppHarness.ACTION + "im.SEND_MESSAGE")
                    .putExtra(Intent.EXTRA_TEXT, "hello from alice").putExtra("remote jids", new String[] {BOB})
                    .putExtra("conversation id", conversation).putExtra("send_as", 1));
            assertEquals(ALICE + ": hello from alice", next(bobGot));

            ChatManager.getInstanceFor(bob).chatWith(JidCreate.entityBareFrom(ALICE)).send("hi alice");
            app.await("the reply stored in the conversation", 15, () -> rows(conversation).contains("2 hi alice"));
            // dir 1 (sent by the user), delivery_state 1 (sent)
            assertEquals("[1 1 hello from alice, 2 hi alice]", rows(conversation).toString());
        } finally {
            bob.disconnect();
        }
    }

    @Test
    public void createsAGroupChatWithTheSecondAccount() throws Exception {
        signedInToIm();
        XMPPTCPConnection bob = bob();
        try {
            BlockingQueue<MultiUserChat> invited = new LinkedBlockingQueue<>();
            MultiUserChatManager.getInstanceFor(bob).addInvitationListener((c, room, inviter, reason, password, message, invite) -> invited.add(room));
            BlockingQueue<Bundle> results = new LinkedBlockingQueue<>();
            ResultReceiver receiver = new ResultReceiver(null) {
                @Override protected void onReceiveResult(int code, Bundle data) {
                    data.putInt("code", code);
                    results.add(data);
                }
            };
            // as the chat screen's GroupChatController does: create the room, then invite into it
            String[] bobs = {BOB};
            app.start(new Intent(app.app, AppService.class).setAction(AppHarness.ACTION + "im.CREATE_GROUP_CHAT")
                    .putExtra("receiver", receiver).putExtra("remote jids", bobs).putExtra("subject", "team"));
            String room = next(results).getString("conversation id");
            app.start(new Intent(app.app, AppService.class).setAction(AppHarness.ACTION + "im.INVITE_GROUP_CHAT_PARTICIPANTS")
                    .putExtra("receiver", receiver).putExtra("remote jids", bobs).putExtra("conversation id", room));
            assertEquals(ImErrorCode.SUCCESS.ordinal(), next(results).getInt("code"));
            app.start(new Intent(app.app, AppService.class).setAction(AppHarness.ACTION + "im.HANDLE_NON_RESPONDING_INVITEES")
                    .putExtra("conversation id", room));
            MultiUserChat muc = next(invited);
            assertEquals(room, muc.getRoom().toString());
            BlockingQueue<String> bobGot = new LinkedBlockingQueue<>();
            muc.addMessageListener(message -> bobGot.add(String.valueOf(message.getBody())));
            muc.join(Resourcepart.from(bob.getUser().toString()));

            app.start(new Intent(app.app, AppService.class).setAction(AppHarness.ACTION + "im.SEND_MESSAGE")
                    .putExtra(Intent.EXTRA_TEXT, "hello team").putExtra("remote jids", bobs)
                    .putExtra("conversation id", room).putExtra("send_as", 2));
            for (String got = next(bobGot); !"hello team".equals(got); got = next(bobGot)) {
                assertNotNull("alice's message in the room", got);
            }
            muc.sendMessage("hi team");
            app.await("the reply stored in the group conversation", 15, () -> rows(room).contains("2 hi team"));
            assertEquals("[1 1 hello team, 2 hi team]", rows(room).toString());
            try (Cursor c = app.app.getContentResolver().query(ImHelper.INSTANCE.getChatUri(room), new String[] {"remote_jid"}, "dir = 2", null, null)) {
                assertEquals("the sender of the reply", BOB, c.moveToFirst() ? c.getString(0) : null);
            }
            assertEquals("room status", 1, app.coordinator.getVideoManager().getMessageStore().getConversationStatus(room));
        } finally {
            bob.disconnect();
        }
    }

    @Test
    public void joinsAGroupChatItIsInvitedTo() throws Exception {
        ImConnectionManager im = signedInToIm();
        XMPPTCPConnection bob = bob();
        try {
            MultiUserChat muc = roomBobInvitesTo(im, bob, "bobs-", "bob's team");
            String room = muc.getRoom().toString();
            assertEquals("bob's team", im.getMessageStore().getSubject(room));
            muc.sendMessage("welcome");
            app.await("bob's message stored in the group conversation", 15, () -> rows(room).contains("2 welcome"));
        } finally {
            bob.disconnect();
        }
    }

    @Test
    public void theConversationScreenSendsWhatIsTyped() throws Exception {
        signedInToIm();
        XMPPTCPConnection bob = bob();
        try {
            BlockingQueue<String> bobGot = new LinkedBlockingQueue<>();
            ChatManager.getInstanceFor(bob).addIncomingListener((from, message, chat) -> bobGot.add(from + ": " + message.getBody()));
            // as the call screen's IM button opens a chat on the caller's IM address (ChatLauncher.launchContactChat)
            IMActivity screen = app.open(IMActivity.class, new Intent(app.app, IMActivity.class)
                    .putExtra("conversation_summary_type", ChatEntryPoint.ONE_TO_ONE_WITH_CONTACT).putExtra("edited jid", BOB));
            app.pump();
            TextSender sender = (TextSender) screen.getSupportFragmentManager().findFragmentById(R.id.textChat);
            sender.textBox.setText("typed to bob");
            app.touch(sender.sendButton);
            assertEquals(ALICE + ": typed to bob", next(bobGot));
        } finally {
            bob.disconnect();
        }
    }

    /**
     * The room 2025550102 creates and invites the first account to, as another copy of the app
     * does (the room's members are its owners, nicknamed by their JIDs), once the app has joined it.
     */
    private MultiUserChat roomBobInvitesTo(ImConnectionManager im, XMPPTCPConnection bob, String prefix, String subject) throws Exception {
        MultiUserChat muc = MultiUserChatManager.getInstanceFor(bob).getMultiUserChat(
                JidCreate.entityBareFrom(prefix + System.currentTimeMillis() + "@conference." + IM_DOMAIN));
        muc.create(Resourcepart.from(bob.getUser().toString())).makeInstant();
        muc.changeSubject(subject);
        muc.grantOwnership(JidCreate.entityBareFrom(ALICE));
        muc.invite(JidCreate.entityBareFrom(ALICE), "");
        String room = muc.getRoom().toString();
        app.await("the room joined", 15, () -> im.getMessageStore().getConversationStatus(room) == 1);
        return muc;
    }

    /** The first account's mailbox, once logged in. */
    private Mailbox mailbox;

    /** Logged in as the first account, and its IM signed in. */
    private ImConnectionManager signedInToIm() throws InterruptedException {
        mailbox = app.logIn("2025550101", "alice123").mailbox;
        assertNotNull("login", mailbox);
        ImConnectionManager im = app.coordinator.getVideoManager();
        app.await("IM sign-in", 60, im::isConnected2);
        return im;
    }

    /**
     * Runs the app's contacts sync adapter once, as Android does for an account whose contacts
     * sync the app set automatic (Robolectric runs no sync adapter): the manifest's
     * ContactsSyncService is created, binds AppService, and its adapter syncs the app's account.
     * Robolectric has no contacts provider, so the adapter gets a client of the app's own.
     */
    private void syncedContactsAsAndroidDoes() throws Exception {
        Account account = AccountManager.get(app.app).getAccounts()[0];
        assertTrue("contacts sync automatic", ContentResolver.getSyncAutomatically(account, ContactsContract.AUTHORITY));
        ContactsSyncService service = Robolectric.buildService(ContactsSyncService.class).create().get();
        app.pump();
        new ContactsSyncAdapter(app.app, true, service).onPerformSync(account, new Bundle(), ContactsContract.AUTHORITY,
                app.app.getContentResolver().acquireContentProviderClient(MailboxContract.AUTHORITY), new SyncResult());
    }

    /** What arrives within 15 s while the app's service runs the intents it is sent, or null. */
    private <T> T next(BlockingQueue<T> queue) throws InterruptedException {
        T got = null;
        for (long end = System.currentTimeMillis() + 15000; got == null && System.currentTimeMillis() < end; ) {
            app.pump();
            got = queue.poll(100, TimeUnit.MILLISECONDS);
        }
        return got;
    }

    /** The conversation's rows as "dir text", with the delivery state of a sent one. */
    private List<String> rows(String conversation) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = app.app.getContentResolver().query(ImHelper.INSTANCE.getChatUri(conversation),
                new String[] {"dir", "delivery_state", "text"}, null, null, "_id")) {
            while (c != null && c.moveToNext()) {
                rows.add(c.getInt(0) + (c.getInt(0) == 1 ? " " + c.getInt(1) : "") + " " + c.getString(2));
            }
        }
        return rows;
    }

    @Test
    public void aReceivedMessageIsCopiedAndDeletedAndANewChatWithNoRecipientIsNotSent() throws Exception {
        signedInToIm();
        XMPPTCPConnection bob = bob();
        try {
            ChatManager.getInstanceFor(bob).chatWith(JidCreate.entityBareFrom(ALICE)).send("copy me");
            String conversation = ContactRepositoryFactory.INSTANCE.getImSystem().getConversationIdForJid(BOB);
            app.await("bob's message stored", 15, () -> rows(conversation).contains("2 copy me"));
            IMActivity screen = app.open(IMActivity.class, new Intent(app.app, IMActivity.class)
                    .putExtra("conversation_summary_type", ChatEntryPoint.ONE_TO_ONE_WITH_CONTACT).putExtra("edited jid", BOB));
            app.pump();
            ListView history = ((IMFragment) screen.getSupportFragmentManager().findFragmentById(R.id.history)).getListView();
            app.await("the received message shown", 15, () -> history.getCount() == 1);
            assertTrue(history.isShown());
            assertEquals("no contact request buttons on a message row", null, shownRow(history, 0).findViewById(R.id.contactRequestAccept));
            View text = shownRow(history, 0).findViewById(R.id.chat_item_text);
            android.graphics.Rect seen = new android.graphics.Rect(), listed = new android.graphics.Rect();
            assertTrue("the message's text seen whole in the list", text.isShown() && text.getGlobalVisibleRect(seen) && seen.height() == text.getHeight() && history.getGlobalVisibleRect(listed) && listed.contains(seen));
            touchMenuItem(history, 0, "Chat context copy");
            ClipboardManager clipboard = (ClipboardManager) app.app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
            assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            touchMenuItem(history, 0, "Chats context delete");
            app.await("the message gone from the conversation", 15, () -> history.getCount() == 0);

            // The new-chat screen with no recipient keeps what is typed unsent
            BlockingQueue<String> bobGot = new LinkedBlockingQueue<>();
            ChatManager.getInstanceFor(bob).addIncomingListener((from, message, chat) -> bobGot.add(from + ": " + message.getBody()));
            IMNewActivity newChat = app.open(IMNewActivity.class, new Intent(app.app, IMNewActivity.class));
            app.pump();
            TextSender sender = (TextSender) newChat.getSupportFragmentManager().findFragmentById(R.id.textChat);
            sender.textBox.setText("to nobody");
            app.touch(sender.sendButton);
            assertEquals(null, bobGot.poll(2, TimeUnit.SECONDS));
            assertTrue(!newChat.isFinishing());
        } finally {
            bob.disconnect();
        }
    }

    @Test
    public void anInviteeWhoJoinsIsShownAsJoined() throws Exception {
        ImConnectionManager im = signedInToIm();
        XMPPTCPConnection bob = bob();
        try {
            BlockingQueue<MultiUserChat> invited = new LinkedBlockingQueue<>();
            MultiUserChatManager.getInstanceFor(bob).addInvitationListener((c, room, inviter, reason, password, message, invite) -> invited.add(room));
            BlockingQueue<Bundle> results = new LinkedBlockingQueue<>();
            ResultReceiver receiver = new ResultReceiver(null) {
                @Override protected void onReceiveResult(int code, Bundle data) {
                    results.add(data);
                }
            };
            // as the chat screen's GroupChatController does; 2025550102 joins before the non-responding check
            String[] bobs = {BOB};
            app.start(new Intent(app.app, AppService.class).setAction(AppHarness.ACTION + "im.CREATE_GROUP_CHAT")
                    .putExtra("receiver", receiver).putExtra("remote jids", bobs).putExtra("subject", "joiners"));
            String room = next(results).getString("conversation id");
            app.start(new Intent(app.app, AppService.class).setAction(AppHarness.ACTION + "im.INVITE_GROUP_CHAT_PARTICIPANTS")
                    .putExtra("receiver", receiver).putExtra("remote jids", bobs).putExtra("conversation id", room));
            next(results);
            next(invited).join(Resourcepart.from(bob.getUser().toString()));
            app.await("the room joined", 15, () -> im.getMessageStore().getConversationStatus(room) == 1);
            try (Cursor c = app.app.getContentResolver().query(Uri.withAppendedPath(IMProvider.participantsViewUri, room),
                    new String[] {"remote_bare_jid_id", "pending"}, "remote_bare_jid_id = ?", new String[] {BOB}, null)) {
                assertTrue(c.moveToFirst());
                assertTrue("2025550102 no longer pending", c.isNull(1));
            }
        } finally {
            bob.disconnect();
        }
    }

    @Test
    public void theChatsListShowsAGroupChatWhoseRowMenuOpensItsParticipants() throws Exception {
        ImConnectionManager im = signedInToIm();
        syncedContactsAsAndroidDoes();
        XMPPTCPConnection bob = bob();
        XMPPTCPConnection dora = signedIn("2025550142", "dora1234");
        try {
            // as another copy of the app invites (its rooms are named chatroom-...)
            MultiUserChat bobsRoom = roomBobInvitesTo(im, bob, "chatroom-list", "list team");
            String room = bobsRoom.getRoom().toString();

            ListView list = chatsList();
            app.await("the group chat listed", 30, () -> listed(list).contains(room));
            assertTrue(list.isShown());

            // A long press on the group row: its menu's "view participants" opens the room's participants
            touchMenuItem(list, listed(list).indexOf(room), "Chats context view participants");
            Intent next = shadowOf(app.app).getNextStartedActivity();
            assertEquals(IMViewParticipantsActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(room, next.getStringExtra("conversation id"));
            // A finger on a participant's row opens the details of the contact with the participant's chat address (Bea
            // Bond has 2025550102's), as for 2025550142, who joined the room, Dora Dial of the business group
            contactOnTheServer("{\"GivenName\":\"Bea\",\"FamilyName\":\"Bond\",\"CellPhone\":\"2025550135\",\"SMS\":\"" + BOB + "\"}", "Bea Bond");
            ContactsRepository contacts = org.koin.java.KoinJavaComponent.get(ContactsRepository.class);
            List<String> bobsContacts = new ArrayList<>(), bobsNames = new ArrayList<>();
            for (Contact contact : (List<Contact>) run((scope, cont) -> contacts.getContactDataSource().getContactsByJid(BOB, cont))) {
                bobsContacts.add(contact.displayContact.id);
                bobsNames.add(contact.displayContact.displayName);
            }
            // her row is named so too where a contact holds her chat address (Dee Dale, saved by an earlier test)
            List<String> dorasNames = new ArrayList<>(List.of("Dora Dial"));
            for (Contact contact : (List<Contact>) run((scope, cont) -> contacts.getContactDataSource().getContactsByJid(DORA, cont))) dorasNames.add(contact.displayContact.displayName);
            String[] herNames = dorasNames.toArray(new String[0]);
            MultiUserChatManager.getInstanceFor(dora).getMultiUserChat(JidCreate.entityBareFrom(room)).join(Resourcepart.from(dora.getUser().toString()));
            IMViewParticipantsActivity participants = app.open(IMViewParticipantsActivity.class, next);
            androidx.recyclerview.widget.RecyclerView people = participants.findViewById(R.id.contacts_recycler);
            app.await("both listed", 30, () -> people.getChildCount() == 2 && shown(people, herNames) != null);
            TextView noParticipants = participants.findViewById(R.id.emptyText);
            assertTrue(noParticipants.getText() + " shown", !noParticipants.isShown());
            View bobsRow = people.getChildAt(people.getChildAt(0) == shown(people, herNames) ? 1 : 0);
            // his row is named by his saved contact, not the roster
            String bobsName = ((TextView) bobsRow.findViewById(R.id.contactName)).getText().toString();
            assertTrue(bobsName + " of " + bobsNames, bobsNames.contains(bobsName));
            app.touch(bobsRow);
            Intent details = app.started(ContactDetailsActivity.class, 10);
            assertTrue(details.getStringExtra("DisplayContactId") + " of " + bobsContacts, bobsContacts.contains(details.getStringExtra("DisplayContactId")));
            app.touch(shown(people, herNames));
            assertNotNull(app.started(ContactDetailsActivity.class, 10).getStringExtra("DisplayContactId"));
            // Held, her row shows its menu; its remove, confirmed, takes her out of the room (2025550102's client sees her go)
            org.jxmpp.jid.EntityFullJid doraThere = JidCreate.entityFullFrom(JidCreate.entityBareFrom(room), Resourcepart.from(dora.getUser().toString()));
            assertTrue("2025550102 sees Dora in the room", bobsRoom.getOccupants().contains(doraThere));
            app.longPress(shown(people, herNames));
            app.touchShownItem(app.app.getString(R.string.menu_ban_participant));
            // The confirmation shows once her row and the room are read, off the screen's thread
            app.await("the confirmation shown", 10, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(android.R.id.button1) != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).isShown());
            app.touch(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
            app.await("Dora gone from the room", 30, () -> {
                try (Cursor c = app.app.getContentResolver().query(Uri.withAppendedPath(IMProvider.participantsViewUri, room), null, "remote_bare_jid_id = ?", new String[] {DORA}, null)) {
                    return !bobsRoom.getOccupants().contains(doraThere) && c.getCount() == 0;
                }
            });
            // and off its participants screen, opened again: Robolectric, unlike Android, passes no change on all participants to one room's list
            app.back(participants);
            touchMenuItem(list, listed(list).indexOf(room), "Chats context view participants");
            androidx.recyclerview.widget.RecyclerView left = app.open(IMViewParticipantsActivity.class, app.started(IMViewParticipantsActivity.class, 10)).findViewById(R.id.contacts_recycler);
            app.await("2025550102 alone listed", 30, () -> left.getChildCount() == 1 && shown(left, herNames) == null);

            // Its menu's delete asks first, beside a labelled "don't ask again" box; confirmed, the room leaves the list
            touchMenuItem(list, listed(list).indexOf(room), "Chats context delete");
            android.app.Dialog confirm = ShadowDialog.getLatestDialog();
            assertEquals(app.app.getString(R.string.confirm_dont_ask_again), ((android.widget.CheckBox) confirm.findViewById(R.id.dontAskAgainCheckBox)).getText().toString());
            app.touch(confirm.findViewById(android.R.id.button1));
            app.await("the group chat gone from the list", 30, () -> !listed(list).contains(room));
        } finally {
            bob.disconnect();
            dora.disconnect();
        }
    }

    /** The conversation ids of the chats list's rows. */
    private static List<String> listed(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) ids.add(((ConversationItem) list.getAdapter().getItem(i)).getEntry().getIds()[0]);
        return ids;
    }

    /** The list's row at that position, the list laid out as on a screen. */
    private static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The list's row at that position, as the window lays it out. */
    private View shownRow(ListView list, int position) {
        app.frames();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** A finger's long press on the list's row (on a message's bubble, where the finger holds a message); the titles of the context menu it shows at the finger (a popup of its own). */
    private List<String> menu(ListView list, int position) throws InterruptedException {
        View row = shownRow(list, position), bubble = row.findViewById(R.id.chat_item_box);
        app.longPress(bubble != null ? bubble : row);
        List<String> titles = new ArrayList<>();
        app.await("the row's menu shown", 10, () -> {
            ListView items = app.shownMenu();
            for (int i = 0; items != null && i < items.getAdapter().getCount(); i++) titles.add(String.valueOf(items.getAdapter().getItem(i)));
            return !titles.isEmpty();
        });
        return titles;
    }

    /** The user's Back on the shown menu's window, which closes it. */
    private void menuClosedByBack() throws InterruptedException {
        View window = app.shownMenu().getRootView();
        for (int action : new int[] {android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP}) window.dispatchKeyEvent(new android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK));
        app.await("the menu closed", 10, () -> { app.frames(); return !window.isAttachedToWindow(); });
    }

    /** Long-presses the list's row and touches the item of that title in its context menu. */
    private void touchMenuItem(ListView list, int position, String title) throws InterruptedException {
        assertTrue(title + " in the menu", menu(list, position).contains(title));
        app.touchShownItem(title);
    }

    @Test
    public void theChatsListShowsAOneToOneConversationWithARosterContact() throws Exception {
        ImConnectionManager im = signedInToIm();
        XMPPTCPConnection bob = bob();
        XMPPTCPConnection elsewhere = aliceElsewhere();
        try {
            // 2025550102 added to 2025550101's roster from another of her clients
            Roster.getInstanceFor(elsewhere).createItem(JidCreate.bareFrom(BOB), "Bob", null);
            app.await("2025550102 in the app's roster", 15, () -> {
                try (Cursor c = app.app.getContentResolver().query(IMProvider.rosterUri, null, "user = ?", new String[] {BOB}, null)) {
                    return c != null && c.getCount() == 1;
                }
            });
            ChatManager.getInstanceFor(bob).chatWith(JidCreate.entityBareFrom(ALICE)).send("list me");
            String conversation = ContactRepositoryFactory.INSTANCE.getImSystem().getConversationIdForJid(BOB);
            app.await("bob's message stored", 15, () -> rows(conversation).contains("2 list me"));

            ListView list = chatsList();
            app.await("the conversation listed", 30, () -> listed(list).contains(conversation));
            assertTrue(list.isShown());
            // Its row menu offers none of a group chat's items
            List<String> items = menu(list, listed(list).indexOf(conversation));
            assertTrue(items.toString(), items.contains("Chats context delete") && !items.contains("Chats context leave")
                    && !items.contains("Chats context change subject") && !items.contains("Chats context mute conversation")
                    && !items.contains("Chats context unmute conversation"));
            menuClosedByBack();

            // Renamed on her roster from her other client: the conversation opened from its row is named so; the row keeps
            // the name of his business group contact, which his roster entry joins (it holds his chat address)
            Roster.getInstanceFor(elsewhere).getEntry(JidCreate.bareFrom(BOB)).setName("Robert");
            app.await("the row showing his contact's name", 15, () -> "Bob Baker".contentEquals(
                    ((TextView) shownRow(list, listed(list).indexOf(conversation)).findViewById(android.R.id.text1)).getText()));
            View robertsRow = shownRow(list, listed(list).indexOf(conversation));
            app.touchRow(robertsRow);
            IMActivity chat = app.open(IMActivity.class, app.started(IMActivity.class, 10));
            app.await("the conversation named Robert", 15, () -> "Robert".contentEquals(
                    ((IMFragment) chat.getSupportFragmentManager().findFragmentById(R.id.history)).contactNameView.getText()));

            // The chats tab's menu in the main toolbar signs out of chats
            app.touchMenuItem(list.getRootView().findViewById(R.id.toolbar), app.app.getString(R.string.menu_sign_out_of_chat_IM_WITH_SMS));
            app.await("signed out of chats", 15, () -> !im.isConnected2());
        } finally {
            bob.disconnect();
            elsewhere.disconnect();
        }
    }

    @Test
    public void aChatFromABusinessGroupMemberIsListedUnderHerName() throws Exception {
        signedInToIm();
        syncedContactsAsAndroidDoes();
        XMPPTCPConnection dora = signedIn("2025550142", "dora1234");
        try {
            // Dora Dial (2025550142), of 2025550101's business group, is put on the roster after the login
            app.await("2025550142 in the app's roster", 30, () -> {
                try (Cursor c = app.app.getContentResolver().query(IMProvider.rosterUri, null, "user = ?", new String[] {DORA}, null)) {
                    return c != null && c.getCount() == 1;
                }
            });
            ChatManager.getInstanceFor(dora).chatWith(JidCreate.entityBareFrom(ALICE)).send("from dora");
            String conversation = ContactRepositoryFactory.INSTANCE.getImSystem().getConversationIdForJid(DORA);
            ListView list = chatsList();
            app.await("her conversation listed", 30, () -> listed(list).contains(conversation));
            assertEquals("Dora Dial", ((TextView) row(list, listed(list).indexOf(conversation)).findViewById(android.R.id.text1)).getText().toString());

            // The contacts list holds her once, with her number, chat address and presence; her row's chat opens her conversation
            MainActivity main = app.open(MainActivity.class, null);
            for (int i = 0; main.getCurrentTab() != MainTab.CONTACTS; i++) app.touch(((BrandedBottomNavigation) main.findViewById(R.id.bottomNavigation)).itemContainer.getChildAt(i));
            RecyclerView contacts = main.findViewById(R.id.contactList);
            app.await("Dora Dial listed once, with her number, chat address and presence", 30, () -> {
                List<Contact> doras = new ArrayList<>();
                for (int i = 0; i < contacts.getAdapter().getItemCount(); i++) {
                    Contact contact = ((ContactListAdapter) contacts.getAdapter()).getItem(i);
                    if (contact != null && "Dora Dial".equals(contact.displayContact.displayName)) doras.add(contact);
                }
                return doras.size() == 1 && doras.get(0).displayContact.hasPhoneNumber && doras.get(0).displayContact.hasChatAddress && doras.get(0).presence != null;
            });
            app.await("her row shown", 30, () -> ContactsTest.scrolledTo(contacts, "Dora Dial") != null);
            app.longPress(ContactsTest.scrolledTo(contacts, "Dora Dial"));
            app.touchShownItem("Contacts context menu integrated chat");
            IMActivity chat = app.open(IMActivity.class, app.started(IMActivity.class, 10));
            app.await("her conversation", 15, () -> DORA.equals(chat.getChatAddress()));

            // A saved chat-only contact holding her chat address, added to an existing group from his details' menu, joins it
            String dee = contactOnTheServer("{\"GivenName\":\"Dee\",\"FamilyName\":\"Dale\",\"SMS\":\"" + DORA + "\"}", "Dee Dale", DORA);
            GroupContactManager groups = org.koin.java.KoinJavaComponent.get(GroupContactManager.class);
            long groupId = groups.createGroupContact("Team", java.util.Collections.emptyList()).groupContactId;
            main = app.open(MainActivity.class, null);
            RecyclerView listed = main.findViewById(R.id.contactList);
            app.await("Dee Dale shown", 30, () -> ContactsTest.scrolledTo(listed, "Dee Dale") != null);
            app.touch(ContactsTest.scrolledTo(listed, "Dee Dale"));
            ContactDetailsActivity details = app.open(ContactDetailsActivity.class, app.started(ContactDetailsActivity.class, 10));
            app.touchMenuItem(details.findViewById(R.id.toolbar), "Contact details add to group contact");
            // The chooser shows once the groups are read, off the screen's thread
            app.await("the chooser shown", 10, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            androidx.appcompat.app.AlertDialog chooser = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
            app.await("the group offered", 10, () -> shown(chooser.getListView(), "Team") != null);
            app.touch(shown(chooser.getListView(), "Team"));
            app.await("Team chosen", 10, () -> { app.frames(); return chooser.getListView().getCheckedItemPosition() == 1; });
            app.touch(chooser.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
            com.cysadex.contacts.groupcontacts.frontend.GroupContactEditActivity adding = app.open(com.cysadex.contacts.groupcontacts.frontend.GroupContactEditActivity.class,
                    app.started(com.cysadex.contacts.groupcontacts.frontend.GroupContactEditActivity.class, 10));
            app.await("the add button counting one", 30, () -> adding.getResources().getQuantityString(R.plurals.group_contact_edit_contact_count, 1, 1)
                    .contentEquals(((TextView) adding.findViewById(R.id.addSelectedButton)).getText()));
            app.touch(adding.findViewById(R.id.addSelectedButton));
            app.await("the edit screen closed", 30, adding::isFinishing);
            assertEquals(List.of(dee), ((List<Contact>) run((scope, cont) -> groups.getGroupContactMembersAsDisplayableContacts(groupId, cont)))
                    .stream().map(c -> c.displayContact.id).collect(java.util.stream.Collectors.toList()));
        } finally {
            dora.disconnect();
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aFileSentWithTheAttachmentButtonReachesTheSecondAccount() throws Exception {
        ImConnectionManager im = signedInToIm();
        XMPPTCPConnection bob = bob();
        XMPPTCPConnection elsewhere = aliceElsewhere();
        // The app and this test's client share one JVM, where a SOCKS5 bytestream between them never
        // got its stream hosts: both use in-band bytestreams, which the server relays
        FileTransferNegotiator.IBB_ONLY = true;
        try {
            BlockingQueue<String> bobGot = new LinkedBlockingQueue<>();
            FileTransferManager.getInstanceFor(bob).addFileTransferListener(request -> {
                try {
                    File into = File.createTempFile("received", ".txt");
                    IncomingFileTransfer transfer = request.accept();
                    transfer.receiveFile(into);
                    for (long end = System.currentTimeMillis() + 15000; !transfer.isDone() && System.currentTimeMillis() < end; ) Thread.sleep(100);
                    bobGot.add(transfer.getStatus() + " " + request.getFileName() + ": " + new String(Files.readAllBytes(into.toPath()), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    bobGot.add(e.toString());
                }
            });
            // 2025550102 in 2025550101's roster, his presence seen by her: added from another of her clients
            Roster.getInstanceFor(bob).setSubscriptionMode(Roster.SubscriptionMode.accept_all);
            org.jxmpp.jid.BareJid bobJid = JidCreate.bareFrom(BOB);
            Roster.getInstanceFor(elsewhere).createItemAndRequestSubscription(bobJid, "Bob", null);
            app.await("bob's presence seen by the app", 15, () -> Roster.getInstanceFor(im.connection).getPresence(bobJid).isAvailable());

            IMActivity screen = app.open(IMActivity.class, new Intent(app.app, IMActivity.class)
                    .putExtra("conversation_summary_type", ChatEntryPoint.ONE_TO_ONE_WITH_CONTACT).putExtra("edited jid", BOB));
            app.pump();
            TextSender sender = (TextSender) screen.getSupportFragmentManager().findFragmentById(R.id.textChat);
            app.touch(sender.attachmentButton);
            Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The user picks a file
            File file = new File(app.app.getCacheDir(), "notes.txt");
            Files.write(file.toPath(), "notes for bob".getBytes(StandardCharsets.UTF_8));
            shadowOf(screen).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            app.pump();
            assertEquals("Complete notes.txt: notes for bob", next(bobGot));
            String conversation = ContactRepositoryFactory.INSTANCE.getImSystem().getConversationIdForJid(BOB);
            try (Cursor c = app.app.getContentResolver().query(ImHelper.INSTANCE.getChatUri(conversation), new String[] {"_id"}, "type = 4 AND dir = 1", null, null)) {
                assertTrue("the sent file's message stored", c.moveToFirst());
                try (Cursor a = app.app.getContentResolver().query(ImHelper.INSTANCE.getImMessageUri(c.getLong(0)), new String[] {"external_filename"}, null, null, null)) {
                    assertTrue(a.moveToFirst());
                    assertEquals("notes.txt", a.getString(0));
                }
            }
            // A finger on the sent file's row opens the file
            ListView history = ((IMFragment) screen.getSupportFragmentManager().findFragmentById(R.id.history)).getListView();
            app.await("the file's row, sent", 15, () -> history.getChildCount() == 1 && screen.getString(R.string.file_transfer_press_label_open)
                    .contentEquals(((android.widget.TextView) history.getChildAt(0).findViewById(R.id.fileTransferPressLabel)).getText()));
            app.touch(history.getChildAt(0).findViewById(R.id.file_transfer_container));
            Intent opened = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("text/plain", opened.getType());
        } finally {
            FileTransferNegotiator.IBB_ONLY = false;
            bob.disconnect();
            elsewhere.disconnect();
        }
    }

    /** The chats list of the main screen's chat tab, reached through the tabs. */
    private ListView chatsList() throws InterruptedException {
        MainActivity main = app.open(MainActivity.class, null);
        BrandedBottomNavigation tabs = main.findViewById(R.id.bottomNavigation);
        app.await("the tabs", 30, () -> tabs.itemContainer.getChildCount() > 1);
        for (int i = 0; main.getCurrentTab() != MainTab.CHAT; i++) app.touch(tabs.itemContainer.getChildAt(i));
        app.pump();
        return main.findViewById(R.id.current_chats_list_id);
    }

    @Test
    public void theSecondAccountAddingTheUserSeesItsPresenceAndTheAppStoresTheSecondAccountsPresence() throws Exception {
        signedInToIm();
        XMPPTCPConnection bob = bob();
        XMPPTCPConnection elsewhere = aliceElsewhere();
        try {
            // Neither has the other as a contact yet (earlier tests may have added them): both drop their entries
            Roster bobsRoster = Roster.getInstanceFor(bob);
            for (Roster roster : List.of(Roster.getInstanceFor(elsewhere), bobsRoster)) {
                roster.reloadAndWait();
                for (RosterEntry entry : roster.getEntries()) roster.removeEntry(entry);
            }
            // The user's other client leaves the request to the app (by Smack's default it would reject it
            // at once, cancelling it on the server before the app's acceptance arrives)
            Roster.getInstanceFor(elsewhere).setSubscriptionMode(Roster.SubscriptionMode.manual);
            // The second account adds the user as a contact (its client approves requests for its own presence)
            bobsRoster.setSubscriptionMode(Roster.SubscriptionMode.accept_all);
            bobsRoster.createItemAndRequestSubscription(JidCreate.bareFrom(ALICE), "alice", null);
            // The app accepts a request from its own IM domain, and its presence reaches the server: the second account sees it
            app.await("the user's presence at the second account", 30, () -> bobsRoster.getPresence(JidCreate.bareFromOrThrowUnchecked(ALICE)).isAvailable());
            // and it asks for the second account's presence in return, which it stores
            ContactPresenceRepository presences = org.koin.java.KoinJavaComponent.get(ContactPresenceRepository.class);
            app.await("the second account's presence stored", 30, () -> presences.getPresence(BOB) != null && presences.getPresence(BOB).isOnline());
            // His conversation shows him online on its top, and once he sets away with no status text, away
            IMActivity chat = app.open(IMActivity.class, new Intent(app.app, IMActivity.class)
                    .putExtra("conversation_summary_type", ChatEntryPoint.ONE_TO_ONE_WITH_CONTACT).putExtra("edited jid", BOB));
            TextView shown = chat.findViewById(R.id.toolbar_chat_presence_status);
            app.await("the second account shown online", 15, () -> shown.isShown() && app.app.getString(R.string.im_presence_online).contentEquals(shown.getText()));
            bob.sendStanza(bob.getStanzaFactory().buildPresenceStanza().setMode(org.jivesoftware.smack.packet.Presence.Mode.away).build());
            app.await("the second account shown away", 15, () -> shown.isShown() && app.app.getString(R.string.im_presence_away).contentEquals(shown.getText()));
        } finally {
            bob.disconnect();
            elsewhere.disconnect();
        }
    }

    @Test
    public void aMessageDeletedInAContactsConversationLeavesIt() throws Exception {
        signedInToIm();
        // Nora Nashe, a contact with a number and 2025550102's chat address
        String nora = contactOnTheServer("{\"GivenName\":\"Nora\",\"FamilyName\":\"Nashe\",\"CellPhone\":\"2025550184\",\"SMS\":\"" + BOB + "\"}", "Nora Nashe");
        XMPPTCPConnection bob = bob();
        try {
            ChatManager.getInstanceFor(bob).chatWith(JidCreate.entityBareFrom(ALICE)).send("delete me");
            String conversation = ContactRepositoryFactory.INSTANCE.getImSystem().getConversationIdForJid(BOB);
            app.await("bob's message stored", 15, () -> rows(conversation).contains("2 delete me"));
            // as the contact's chat button opens her conversations (ChatLauncher.launchContactChat)
            IMActivity screen = app.open(IMActivity.class, new Intent(app.app, IMActivity.class)
                    .putExtra("conversation_summary_type", ChatEntryPoint.ONE_TO_ONE_WITH_CONTACT).putExtra("display_contact_id", nora));
            app.pump();
            ListView history = ((IMFragment) screen.getSupportFragmentManager().findFragmentById(R.id.history)).getListView();
            app.await("the received message shown", 15, () -> history.getCount() == 1);
            touchMenuItem(history, 0, "Chats context delete");
            app.await("the message gone from the conversation", 15, () -> history.getCount() == 0);
        } finally {
            bob.disconnect();
        }
    }

    @Test
    public void theNewChatsRecipientsBarTakesAContactPickedFromItsPickerOrOfferedForATypedNameWhomTheMessageReaches() throws Exception {
        ImConnectionManager im = signedInToIm();
        XMPPTCPConnection bob = bob();
        XMPPTCPConnection lena = signedIn("2025550110", "lena1234");
        XMPPTCPConnection elsewhere = aliceElsewhere();
        try {
            // 2025550102 in 2025550101's roster, his presence seen by her: added from another of her clients
            Roster.getInstanceFor(bob).setSubscriptionMode(Roster.SubscriptionMode.accept_all);
            Roster.getInstanceFor(elsewhere).createItemAndRequestSubscription(JidCreate.bareFrom(BOB), "Bob", null);
            app.await("bob's presence seen by the app", 15, () -> Roster.getInstanceFor(im.connection).getPresence(JidCreate.bareFromOrThrowUnchecked(BOB)).isAvailable());
            // Owen Ortiz, a contact with a number whose chat address is 2025550102's: the roster's entry joins him
            contactOnTheServer("{\"GivenName\":\"Owen\",\"FamilyName\":\"Ortiz\",\"CellPhone\":\"2025550162\",\"SMS\":\"" + BOB + "\"}", "Owen Ortiz");
            ContactsRepository contacts = org.koin.java.KoinJavaComponent.get(ContactsRepository.class);
            app.await("the roster's entry joined to Owen Ortiz", 30, () -> ((List<Contact>) run((scope, cont) -> contacts.getContactDataSource().getContactsByJid(BOB, cont)))
                    .stream().anyMatch(c -> "Owen Ortiz".equals(c.displayContact.displayName) && c.rawContacts.size() == 2));
            BlockingQueue<String> bobGot = new LinkedBlockingQueue<>();
            ChatManager.getInstanceFor(bob).addIncomingListener((from, message, chat) -> bobGot.add(from + ": " + message.getBody()));

            IMNewActivity newChat = app.open(IMNewActivity.class, new Intent(app.app, IMNewActivity.class));
            // A finger on the bar's picker button offers the contacts to pick from
            android.app.Activity picker = pickerListingOwen(newChat);
            // Owen picked there by a finger and handed back: he is the bar's recipient, and what is sent reaches him
            // no "no contacts" text over the listed contacts
            TextView noContacts = picker.findViewById(R.id.empty_container).findViewById(R.id.emptyText);
            TextView noneFound = picker.findViewById(R.id.search_empty_container).findViewById(R.id.emptyText);
            assertTrue(noContacts.getText() + " shown", !noContacts.isShown() && !noneFound.isShown());
            app.touch(shown(picker.findViewById(R.id.contacts_recycler), "Owen Ortiz").findViewById(R.id.checkbox_clickable_area));
            // he has a number too: the chat address, the picker dialog's last row, is taken
            android.widget.ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.recipientsList);
            app.touchRow(choices.getChildAt(choices.getChildCount() - 1));
            app.touch(picker.findViewById(R.id.addSelectedButton));
            assertTrue(picker.isFinishing());
            shadowOf(newChat).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            TextSender sender = (TextSender) newChat.getSupportFragmentManager().findFragmentById(R.id.textChat);
            app.await("Owen the picked recipient", 15, () -> sender.recipients.length == 1 && BOB.equals(sender.recipients[0].getNumber()) && sender.textBox.isEnabled());
            sender.textBox.setText("picked owen");
            app.touch(sender.sendButton);
            assertEquals(ALICE + ": picked owen", next(bobGot));

            // Typed in a new chat's bar
            IMNewActivity typing = app.open(IMNewActivity.class, new Intent(app.app, IMNewActivity.class));
            app.focus(typing);
            app.frames();
            ContactsEntryTextView bar = ((NewImSelectContactsBarFragment) typing.getSupportFragmentManager().findFragmentById(R.id.im_new_msg)).contactsEntryView;
            assertTrue(bar.isShown() && bar.requestFocus());
            for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("ow".toCharArray())) bar.dispatchKeyEvent(key);
            // The suggestions offer Owen Ortiz's chat address once; its row tapped, he is the recipient. Robolectric leaves
            // the window's visibility GONE, so the dropdown is shown as the widget shows it (README)
            String owensChat = "Owen Ortiz <" + BOB + ">";
            app.await("Owen Ortiz suggested", 15, () -> {
                app.frames();
                return suggested(bar).contains(owensChat);
            });
            assertEquals(1, java.util.Collections.frequency(suggested(bar), owensChat));
            bar.showDropDown();
            ListView offered = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
            int owen = suggested(bar).indexOf(owensChat);
            View row = row(offered, owen);
            assertTrue(row.isShown());
            offered.performItemClick(row, owen, offered.getItemIdAtPosition(owen));
            TextSender typed = (TextSender) typing.getSupportFragmentManager().findFragmentById(R.id.textChat);
            app.await("Owen the recipient", 15, () -> {
                app.frames();
                return typed.recipients.length == 1 && BOB.equals(typed.recipients[0].getNumber()) && typed.textBox.isEnabled();
            });
            typed.textBox.setText("hello owen");
            app.touch(typed.sendButton);
            assertEquals(ALICE + ": hello owen", next(bobGot));

            // Owen and Tomas Tarn (2025550110's chat address) picked in a third new chat: the message, once the
            // subject is confirmed, makes a group chat, both are invited and joining get it, and the conversation opens
            contactOnTheServer("{\"GivenName\":\"Tomas\",\"FamilyName\":\"Tarn\",\"CellPhone\":\"2025550136\",\"SMS\":\"" + LENA + "\"}", "Tomas Tarn", LENA);
            BlockingQueue<MultiUserChat> invited = new LinkedBlockingQueue<>();
            for (XMPPTCPConnection invitee : List.of(bob, lena)) {
                MultiUserChatManager.getInstanceFor(invitee).addInvitationListener((c, room, inviter, reason, password, message, invite) -> invited.add(room));
            }
            IMNewActivity group = app.open(IMNewActivity.class, new Intent(app.app, IMNewActivity.class));
            android.app.Activity twoPicker = pickerListingOwen(group);
            androidx.recyclerview.widget.RecyclerView twoList = twoPicker.findViewById(R.id.contacts_recycler);
            // Owen's chat address taken from the picker's dialog; with a chat address picked, Tomas's is taken at once
            app.touch(shown(twoList, "Owen Ortiz").findViewById(R.id.checkbox_clickable_area));
            android.widget.ListView addresses = ShadowDialog.getLatestDialog().findViewById(R.id.recipientsList);
            app.touchRow(addresses.getChildAt(addresses.getChildCount() - 1));
            app.await("Tomas to pick", 30, () -> shown(twoList, "Tomas Tarn") != null);
            app.touch(shown(twoList, "Tomas Tarn").findViewById(R.id.checkbox_clickable_area));
            app.touch(twoPicker.findViewById(R.id.addSelectedButton));
            shadowOf(group).receiveResult(twoPicker.getIntent(), shadowOf(twoPicker).getResultCode(), shadowOf(twoPicker).getResultIntent());
            TextSender crew = (TextSender) group.getSupportFragmentManager().findFragmentById(R.id.textChat);
            app.await("both the picked recipients", 15, () -> crew.textBox.isEnabled() && java.util.Arrays.stream(crew.recipients)
                    .map(Recipient::getNumber).sorted().collect(java.util.stream.Collectors.toList()).equals(List.of(BOB, LENA)));
            // with nothing typed after the chips, the bar's suggestions are every contact's, Tomas's among them
            ContactsEntryTextView crewBar = ((NewImSelectContactsBarFragment) group.getSupportFragmentManager().findFragmentById(R.id.im_new_msg)).contactsEntryView;
            app.await("Tomas Tarn in the bar's suggestions", 15, () -> suggested(crewBar).contains("Tomas Tarn <" + LENA + ">"));
            crew.textBox.setText("hello crew");
            app.touch(crew.sendButton);
            app.pump();
            TextInputDialogFragment subject = (TextInputDialogFragment) group.getSupportFragmentManager().findFragmentByTag("set_conversation_subject");
            subject.getEditText().setText("Ten Crew chat");
            app.touch(((androidx.appcompat.app.AlertDialog) subject.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
            BlockingQueue<String> crewGot = new LinkedBlockingQueue<>();
            List<String> rooms = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                MultiUserChat room = next(invited);
                assertNotNull("invited to the group chat", room);
                rooms.add(room.getRoom().toString());
                room.addMessageListener(message -> crewGot.add(room.getXmppConnection().getUser().asEntityBareJidString() + ": " + message.getBody()));
                room.join(Resourcepart.from(room.getXmppConnection().getUser().toString()));
            }
            assertEquals("one room for both", rooms.get(0), rooms.get(1));
            List<String> got = new ArrayList<>();
            for (String one; got.size() < 2 && (one = next(crewGot)) != null; ) if (one.endsWith(": hello crew")) got.add(one);
            java.util.Collections.sort(got);
            assertEquals("[" + BOB + ": hello crew, " + LENA + ": hello crew]", got.toString());
            app.await("the group chat opened", 15, () -> {
                for (Intent next; (next = shadowOf(app.app).getNextStartedActivity()) != null; ) {
                    if (IMActivity.class.getName().equals(next.getComponent().getClassName()) && rooms.get(0).equals(next.getStringExtra("conversation id"))) return true;
                }
                return false;
            });
        } finally {
            bob.disconnect();
            lena.disconnect();
            elsewhere.disconnect();
        }
    }

    @Test
    public void aChatAddressTypedInTheNewChatsRecipientsBarMakesAChipNamedAsItsContact() throws Exception {
        signedInToIm();
        String pia = "2025550163@" + IM_DOMAIN;
        contactOnTheServer("{\"GivenName\":\"Pia\",\"FamilyName\":\"Pratt\",\"CellPhone\":\"2025550163\",\"SMS\":\"" + pia + "\"}", "Pia Pratt", pia);
        IMNewActivity newChat = app.open(IMNewActivity.class, new Intent(app.app, IMNewActivity.class));
        app.focus(newChat);
        app.frames();
        ContactsEntryTextView bar = ((NewImSelectContactsBarFragment) newChat.getSupportFragmentManager().findFragmentById(R.id.im_new_msg)).contactsEntryView;
        assertTrue(bar.isShown() && bar.requestFocus());
        // Pia Pratt's chat address typed and entered: her chip shows her name
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents((pia + "\n").toCharArray())) bar.dispatchKeyEvent(key);
        app.await("Pia Pratt's chip", 15, () -> {
            app.frames();
            return bar.getText().toString().trim().equals("Pia Pratt");
        });
    }

    /** The shown row of a list that holds one of those texts, or null. */
    private static View shown(android.view.ViewGroup list, String... texts) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            for (String text : texts) row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (row.isShown() && !found.isEmpty()) return row;
        }
        return null;
    }

    /** The recipients picker that a finger on a new chat's picker button opens, once Owen Ortiz is listed there to pick. */
    private android.app.Activity pickerListingOwen(IMNewActivity newChat) throws InterruptedException {
        app.focus(newChat);
        app.frames();
        app.touch(newChat.findViewById(R.id.pickContactButton));
        android.app.Activity picker = app.open(com.cysadex.im.frontend.IMAddParticipantsActivity.class, app.started(com.cysadex.im.frontend.IMAddParticipantsActivity.class, 10));
        app.await("Owen to pick", 30, () -> shown(picker.findViewById(R.id.contacts_recycler), "Owen Ortiz") != null);
        return picker;
    }

    /** The names and addresses the recipients bar suggests. */
    private static List<String> suggested(ContactsEntryTextView bar) {
        List<String> names = new ArrayList<>();
        for (int i = 0; bar.getAdapter() != null && i < bar.getAdapter().getCount(); i++) {
            Cursor row = (Cursor) bar.getAdapter().getItem(i);
            names.add(row.getString(2) + " <" + row.getString(1) + ">");
        }
        return names;
    }

    private static Object run(Function2<CoroutineScope, Continuation<Object>, Object> block) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A contact of the first account added on the server (as its web pages do) and synced by the
     * app, whose chat address is 2025550102's; its display contact id.
     */
    private String contactOnTheServer(String json, String name) throws Exception {
        return contactOnTheServer(json, name, BOB);
    }

    /** A contact of the first account added on the server and synced by the app, whose chat address is jid's; its display contact id. */
    @SuppressWarnings("unchecked")
    private String contactOnTheServer(String json, String name, String jid) throws Exception {
        mailbox.getHostHandler().postServiceIndications(List.of(new JsonDataPayload(ServerEntity.CONTACTS) {
            @Override public String getData() {
                return "{\"Contact\":[" + json + "]}";
            }
        }));
        ContactsRepository contacts = org.koin.java.KoinJavaComponent.get(ContactsRepository.class);
        String[] id = new String[1];
        app.await(name + " stored with the chat address", 30, () -> {
            for (Contact contact : (List<Contact>) run((scope, cont) -> contacts.getContactDataSource().getContactsByJid(jid, cont))) if (name.equals(contact.displayContact.displayName)) id[0] = contact.displayContact.id;
            return id[0] != null;
        });
        long settle = System.currentTimeMillis() + 3000; // the sync's broadcasts over
        app.await("the sync settled", 5, () -> System.currentTimeMillis() > settle);
        return id[0];
    }

    /** Another account on an ordinary XMPP client, signed in. */
    private static XMPPTCPConnection signedIn(String number, String password) throws Exception {
        XMPPTCPConnection account = new XMPPTCPConnection(org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(IM_DOMAIN).setHost(IM_DOMAIN).setPort(5222)
                .setSecurityMode(org.jivesoftware.smack.ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword(number, password).build());
        account.connect().login();
        return account;
    }
}
