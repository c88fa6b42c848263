package max;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.database.Cursor;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.engine.AppService;
import com.cysadex.im.frontend.ChatEntryPoint;
import com.cysadex.im.frontend.conversation.IMActivity;
import com.cysadex.im.frontend.textsender.TextSender;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Chat: after the account login the app signs in to IM (prosody, 127.0.0.1:5222, domain
 * localhost) with its own ImConnectionManager, sends a message as the chat screen (TextSender)
 * does, with the SEND_MESSAGE intent to AppService, and stores the reply of the second account,
 * an ordinary XMPP client, in the conversation.
 */
@Config(application = host.HostApp.class)
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private static final String BOB = "2025550102@localhost";

    private final AppHarness app = new AppHarness();

    @After
    public void stopTheService() {
        app.close();
    }

    @Test
    public void exchangesAMessageWithTheSecondAccount() throws Exception {
        assertNotNull("login", app.logIn("2025550101", "alice123").mailbox);
        ImConnectionManager im = app.coordinator.getVideoManager();
        app.await("IM sign-in", 60, im::isConnected2);

        XMPPTCPConnection bob = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain("localhost").setHost("127.0.0.1").setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword("2025550102", "bob12345").build());
        bob.connect().login();
        try {
            BlockingQueue<String> bobGot = new LinkedBlockingQueue<>();
            ChatManager.getInstanceFor(bob).addIncomingListener((from, message, chat) -> bobGot.add(from + ": " + message.getBody()));

            String conversation = ContactRepositoryFactory.INSTANCE.getImSystem().getConversationIdForJid(BOB);
            app.start(new Intent(app.app, AppService.class).setAction(AppHarness.ACTION + "im.SEND_MESSAGE")
                    .putExtra(Intent.EXTRA_TEXT, "hello from alice").putExtra("remote jids", new String[] {BOB})
                    .putExtra("conversation id", conversation).putExtra("send_as", 1));
            String got = null;
            for (long end = System.currentTimeMillis() + 15000; got == null && System.currentTimeMillis() < end; ) {
                app.pump();
                got = bobGot.poll(100, TimeUnit.MILLISECONDS);
            }
            assertEquals("2025550101@localhost: hello from alice", got);

            ChatManager.getInstanceFor(bob).chatWith(JidCreate.entityBareFrom("2025550101@localhost")).send("hi alice");
            app.await("the reply stored in the conversation", 15, () -> rows(conversation).contains("2 hi alice"));
            // dir 1 (sent by the user), delivery_state 1 (sent)
            assertEquals("[1 1 hello from alice, 2 hi alice]", rows(conversation).toString());
        } finally {
            bob.disconnect();
        }
    }

    @Test
    public void theConversationScreenSendsWhatIsTyped() throws Exception {
        assertNotNull("login", app.logIn("2025550101", "alice123").mailbox);
        app.await("IM sign-in", 60, app.coordinator.getVideoManager()::isConnected2);
        XMPPTCPConnection bob = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain("localhost").setHost("127.0.0.1").setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword("2025550102", "bob12345").build());
        bob.connect().login();
        try {
            BlockingQueue<String> bobGot = new LinkedBlockingQueue<>();
            ChatManager.getInstanceFor(bob).addIncomingListener((from, message, chat) -> bobGot.add(from + ": " + message.getBody()));
            // as the call screen's IM button opens a chat on the caller's IM address (ChatLauncher.launchContactChat)
            IMActivity screen = app.open(IMActivity.class, new Intent(app.app, IMActivity.class)
                    .putExtra("conversation_summary_type", ChatEntryPoint.ONE_TO_ONE_WITH_CONTACT).putExtra("edited jid", BOB));
            app.pump();
            TextSender sender = (TextSender) screen.getSupportFragmentManager().findFragmentById(R.id.textChat);
            sender.textBox.setText("typed to bob");
            sender.sendButton.performClick();
            String got = null;
            for (long end = System.currentTimeMillis() + 15000; got == null && System.currentTimeMillis() < end; ) {
                app.pump();
                got = bobGot.poll(100, TimeUnit.MILLISECONDS);
            }
            assertEquals("2025550101@localhost: typed to bob", got);
        } finally {
            bob.disconnect();
        }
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
}
