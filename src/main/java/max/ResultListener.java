/*
 * Callback for results of IM connection operations, dispatching on a kind code set at
 * construction. Kind 0 retries stored roster adds that failed. Kind 1 sends a ping over a
 * connected, authenticated connection and hands its collector to a PingThread. Other kinds react
 * to a failed sign-in by logging out, reconnecting or logging. Kinds 0 and 1 do real work only on
 * success, while the sign-in branch acts only on failure.
 */
package max;

import java.util.HashMap;

import com.cysadex.im.ImErrorCode;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.StanzaCollector;
import org.jivesoftware.smack.filter.StanzaIdFilter;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.ping.packet.Ping;
import kotlin.jvm.internal.Intrinsics;

/**
 * A single callback class that dispatches on kind. The target is an ImConnectionManager for kinds
 * 0 and 1, and an IMIntentHandler otherwise.
 */
public final class ResultListener implements ImConnectionManager.ResultCallback {
    // 0: retry failed roster adds, 1: ping the server, 2: handle a sign-in result
    public final int kind;
    /**
     * Typed as Object so one field can hold either target; each branch casts it to the type its
     * kind expects.
     */
    public final Object target;

    public ResultListener(IMIntentHandler signInController) {
        this.kind = 2;
        this.target = signInController;
    }

    /**
     * kind must be 0 or 1 here. Any other value reaches the default branch, which casts target to
     * IMIntentHandler.
     */
    public ResultListener(ImConnectionManager imcm, int kind) {
        this.kind = kind;
        this.target = imcm;
    }

    @Override
    public final void onResult(ImErrorCode resultCode) {
        switch (kind) {
            case 0: {
                ImConnectionManager imConManager = (ImConnectionManager) this.target;
                Intrinsics.checkNotNullParameter(imConManager, "this$0");
                Intrinsics.checkNotNullParameter(resultCode, "result");
                // Nothing is retried unless the result is a success and some roster adds are
                // pending.
                if (resultCode.isSuccess() && !imConManager.failedRosterAdds.isEmpty()) {
                    ImConnectionManager.LOG.info("Retry " + imConManager.failedRosterAdds.size() + " failed roster adds");
                    // Adds that fail again go into a fresh map, so the map being iterated is never
                    // changed during the loop. For example, 3 pending adds with 1 new failure
                    // leave 1.
                    HashMap stillFailed = new HashMap<>();
                    for (String jid : imConManager.failedRosterAdds.keySet()) {
                        String name = imConManager.failedRosterAdds.get(jid);
                        Intrinsics.checkNotNullExpressionValue(jid, "jid");
                        if (!imConManager.addToRoster(jid, name).isSuccess()) {
                            stillFailed.put(jid, name);
                        }
                    }
                    // The fresh map replaces the pending one only after the loop has finished.
                    imConManager.failedRosterAdds = stillFailed;
                    ImConnectionManager.LOG.info("Now " + stillFailed.size() + " failed roster adds remaining");
                }
                return;
            }
            case 1: {
                ImConnectionManager imConManager = (ImConnectionManager) this.target;
                Intrinsics.checkNotNullParameter(imConManager, "this$0");
                Intrinsics.checkNotNullParameter(resultCode, "resultCode");
                // connectionLock is held across the checks and the send, so code that also takes
                // this lock cannot change the connection in between.
                synchronized (imConManager.connectionLock) {
                    // A failed result, a missing or disconnected connection, and an
                    // unauthenticated connection all log the same warning.
                    if (resultCode.isSuccess()) {
                        AbstractXMPPConnection abstractXMPPConnection = imConManager.connection;
                        if (abstractXMPPConnection != null && abstractXMPPConnection.isConnected()) {
                            AbstractXMPPConnection abstractXMPPConnection2 = imConManager.connection;
                            Intrinsics.checkNotNull(abstractXMPPConnection2);
                            if (abstractXMPPConnection2.isAuthenticated()) {
                                try {
                                    Stanza ping = new Ping();
                                    AbstractXMPPConnection abstractXMPPConnection3 = imConManager.connection;
                                    Intrinsics.checkNotNull(abstractXMPPConnection3);
                                    // The collector is created before the send, so a reply matched
                                    // by the ping's stanza id cannot arrive before anything
                                    // listens for it.
                                    StanzaCollector collector = abstractXMPPConnection3.createStanzaCollector(new StanzaIdFilter(ping.getStanzaId()));
                                    try {
                                        AbstractXMPPConnection abstractXMPPConnection4 = imConManager.connection;
                                        Intrinsics.checkNotNull(abstractXMPPConnection4);
                                        abstractXMPPConnection4.sendStanza(ping);
                                    } catch (Exception sendError) {
                                        // When the send fails, the collector is cancelled so it
                                        // does not stay registered. The error is then rethrown to
                                        // the outer catch, which logs it.
                                        collector.cancel();
                                        throw sendError;
                                    }
                                    Intrinsics.checkNotNullExpressionValue(collector, "collector");
                                    // The collector and the manager are handed to a new
                                    // PingThread, which is started at once.
                                    new PingThread(collector, imConManager).start();
                                } catch (Exception e) {
                                    ImConnectionManager.LOG.errorWithThrowable("Failed to send ping", e);
                                }
                            } else {
                                ImConnectionManager.LOG.warn("Not pinging, connection no good");
                            }
                        } else {
                            ImConnectionManager.LOG.warn("Not pinging, connection no good");
                        }
                    } else {
                        ImConnectionManager.LOG.warn("Not pinging, connection no good");
                    }
                }
                return;
            }
            default: {
                IMIntentHandler signInController = (IMIntentHandler) this.target;
                AppLog2 log = IMIntentHandler.LOG;
                Intrinsics.checkNotNullParameter(signInController, "this$0");
                Intrinsics.checkNotNullParameter(resultCode, "result");
                if (!resultCode.isSuccess()) {
                    // Bad credentials force a logout only when the IM account is configured.
                    // Otherwise such a result falls through to the later checks and is only
                    // logged.
                    if (ContactRepositoryFactory.INSTANCE.getContactRepository().getImAccount().isConfigured() && resultCode == ImErrorCode.ERROR_BAD_CREDENTIALS) {
                        IMIntentHandler.LOG.info("Auth error on login, so forcing back to logout state");
                        signInController.doIMLogout(true, false);
                    } else if (resultCode == ImErrorCode.ERROR_UNABLE_TO_CONTACT_SERVER) {
                        IMIntentHandler.LOG.info("Unable to connect to server, retrying connection");
                        ImConnectionManager connectionManager = signInController.roomManager;
                        // roomManager must be set at this point, or checkNotNull throws.
                        Intrinsics.checkNotNull(connectionManager);
                        connectionManager.reconnect(false);
                    } else {
                        IMIntentHandler.LOG.info("Failed to sign in.  Result = " + resultCode);
                    }
                }
                return;
            }
        }
    }
}
