/*
 * Runs one of several jobs against an ImConnectionManager, chosen by an int type fixed at
 * construction: run() checks packet acknowledgement deadlines, forces an IM logout, refreshes
 * presence after connecting, resets state after reconnecting, resends queued messages, or shuts
 * the connection down. The two-argument constructor accepts types 0 to 4 or any other number, and
 * type 3 posts a type 4 task 250 ms later through the manager's handler. The other two
 * constructors fix types 5 and 6, whose work happens in onResult when it is given an error code.
 * The manager's ackDeadlines map is locked around each use here.
 */
package max;

import android.content.Intent;

import com.cysadex.engine.AppService;

import java.util.Map;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

import com.cysadex.im.ImErrorCode;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectionTask implements Runnable, ImConnectionManager.ResultCallback {
    /**
     * Picks the branch in run() and in onResult(); it never changes after construction.
     */
    public final int type;

    /** Told the outcome of a queued login (type 5). */
    public final ImConnectionManager.ResultCallback listener;

    /** The group chat whose room is left once connected (type 6). */
    public final String conversationId;

    /**
     * Manager whose connection, locks, flags and context the branches read and change.
     */
    public final ImConnectionManager service;

    @Override
    public final void run() {
        int i = type;

        switch (i) {
            case 0: {
                ImConnectionManager cm = service;
                Intrinsics.checkNotNullParameter(cm, "this$0");
                synchronized (cm.ackDeadlines) {
                    boolean timedOut = false;
                    // Deadlines are stored as System.nanoTime() values, so an entry is late once
                    // it falls below now: a deadline set at t + 60 s counts as timed out when this
                    // check runs at t + 61 s.
                    long now = System.nanoTime();
                    for (Map.Entry<String, Long> entry : cm.ackDeadlines.entrySet()) {
                        String key = entry.getKey();
                        // The loop keeps going after the first late packet so that every late key
                        // is logged, and then a single shutdown follows.
                        if (entry.getValue().longValue() < now) {
                            ImConnectionManager.logger.warn("Packet: " + key + " timed out");
                            timedOut = true;
                        }
                    }
                    if (timedOut) {
                        ImConnectionManager.logger.warn("Packet ack timeout causing connection tear down");
                        XMPPTCPConnection connection = cm.connection;
                        // If a packet is late but the manager has no connection object,
                        // checkNotNull throws a NullPointerException instead of shutting down.
                        Intrinsics.checkNotNull(connection);
                        // Late entries are left in the map; only the connection is torn down.
                        connection.instantShutdown();
                    }
                }
                break;
            }
            case 1: {
                ImConnectionManager cm = service;
                Intrinsics.checkNotNullParameter(cm, "this$0");
                ImConnectionManager.logger.info("Bad credentials. Force user to sign out from IM");
                // The logout is requested through an intent to AppService that carries a logout
                // action, with the user signed out extra set to true.
                Intent intent = new Intent(cm.context, AppService.class);
                intent.setAction("com.cysadex.cp.New_Horizon_Communications_1216.im.IM_LOGOUT");
                intent.putExtra("user signed out", true);
                cm.context.startService(intent);
                break;
            }
            case 2: {
                ImConnectionManager cm = service;
                Intrinsics.checkNotNullParameter(cm, "this$0");
                // The presence controller is created on the first run and reused afterwards.
                if (cm.imSession == null) {
                    cm.imSession = new CallPresenceController(cm.context, cm);
                }
                CallPresenceController presenceController = cm.imSession;
                Intrinsics.checkNotNull(presenceController);
                presenceController.updatePresence();
                // Both notifiers are switched off after presence has been sent and before
                // onConnectionStateChanged(true) is called.
                cm.notifications.typingNotifier.setEnabled(false);
                cm.notifications.presenceNotifier.setEnabled(false);
                cm.onConnectionStateChanged(true);
                break;
            }
            case 3: {
                ImConnectionManager cm = service;
                Intrinsics.checkNotNullParameter(cm, "this$0");
                Object lock = cm.lock;
                boolean queued = false;
                synchronized (lock) {
                    // The flag is tested and set under the manager's lock, so while it stays set,
                    // further type 3 runs post no second resend task.
                    if (!cm.resendingQueued) {
                        cm.resendingQueued = true;
                        queued = true;
                    }
                }
                if (queued) {
                    // The resend waits 250 ms on the manager's handler and runs as a type 4 task,
                    // which checks the connection again before sending.
                    cm.getHandler().postDelayed(new ConnectionTask(cm, 4), 250);
                }
                // Retry bookkeeping is cleared and the connected state is reported before pending
                // deadlines are renewed.
                cm.clearConnectionRetries();
                cm.onConnectionStateChanged(true);
                synchronized (cm.ackDeadlines) {
                    // Every pending packet gets a fresh deadline 60 seconds from now
                    long newDeadline = System.nanoTime() + 60000000000L;
                    // Example: a packet sent just before the drop, with a deadline already close
                    // to now, gets a full 60 s from this moment instead of timing out at once.
                    for (Map.Entry<String, Long> entry : cm.ackDeadlines.entrySet()) {
                        String key = entry.getKey();
                        cm.ackDeadlines.put(key, newDeadline);
                    }
                    // Rescheduled inside the same lock, after every deadline has been pushed back.
                    cm.scheduleAckTimeout();
                }
                break;
            }
            case 4: {
                ImConnectionManager cm = service;
                Intrinsics.checkNotNullParameter(cm, "this$0");
                // Holding connectionLock across the check and the resend keeps other code that
                // takes this lock out between the isConnected test and the sending.
                synchronized (cm.connectionLock) {
                    AbstractXMPPConnection connection = cm.connection;
                    // If the link dropped during the 250 ms wait, this run sends nothing.
                    if (connection != null && connection.isConnected()) {
                        cm.resendQueuedMessages();
                    }
                }
                break;
            }
            // Any type other than 0 to 4 lands here and closes the connection at once.
            default: {
                ImConnectionManager cm = service;
                Intrinsics.checkNotNullParameter(cm, "this$0");
                XMPPTCPConnection connection = cm.connection;
                // Throws a NullPointerException if the manager has no connection object.
                Intrinsics.checkNotNull(connection);
                connection.instantShutdown();
                break;
            }
        }
    }

    /**
     * Builds a task for run(); the type is not range checked, and unknown values fall to the
     * shutdown branch.
     */
    public ConnectionTask(ImConnectionManager service, int type) {
        super();
        this.type = type;
        this.service = service;
        this.listener = null;
        this.conversationId = null;
    }

    /** A login queued behind the current connection: the listener hears its outcome. */
    public ConnectionTask(ImConnectionManager service, ImConnectionManager.ResultCallback listener) {
        this.type = 5;
        this.service = service;
        this.listener = listener;
        this.conversationId = null;
    }

    /** Leaves the room of a deleted group chat once connected. */
    public ConnectionTask(ImConnectionManager service, String conversationId) {
        this.type = 6;
        this.service = service;
        this.listener = null;
        this.conversationId = conversationId;
    }

    /** The outcome of making sure of the connection, for the queued forms (types 5 and 6). */
    @Override
    public final void onResult(ImErrorCode resultCode) {
        // Type 5 forwards the code unchanged to the listener, whether it is a success or not.
        if (type == 5) {
            listener.onResult(resultCode);
        } else if (type == 6 && resultCode.isSuccess()) {
            try {
                // The conversation id is parsed as a bare entity JID, and the manager's group chat
                // manager leaves that room.
                service.groupChatManager.leaveRoom(JidCreate.entityBareFrom(conversationId), true);
            } catch (XmppStringprepException e) {
                ImConnectionManager.logger.warn("Cannot leave a group chat whose id is not a JID");
            }
        }
    }
}
