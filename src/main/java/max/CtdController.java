/*
 * Handles CTD events by recording analytics and working the dialer's mailbox. Cancel and end
 * events each track a named event through an AnalyticsTracker from Koin, then update or refresh
 * the mailbox. postCtdRecord and endCall build a CtdCallState and send it through the dialer's
 * sendRequest. endCall reads the shared CtdCallStateHolder.callState under its lock.
 */
package max;

import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public final class CtdController implements CtdHandler, KoinComponent
{
    public static final AppLog2 LOGGER;

    public final AppContextWrapper mailboxProvider;

    public CtdController(final AppContextWrapper mailboxProvider) {
        super();
        this.mailboxProvider = mailboxProvider;
    }

    @Override
    public void onCtdCancelled() {
        ((AnalyticsTracker)(((Object) this instanceof KoinScopeComponent) ? ((KoinScopeComponent)(Object) this).getScope() : this.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null)).trackEvent("CTD cancelled");
        final MailboxAccountManager dialer = this.mailboxProvider.getDialer();
        final AppLog2 dialerLog = MailboxAccountManager.log;
        final Mailbox mailbox = dialer.mailbox;
        if (mailbox != null) {
            mailbox.updateSettingsFor(256L, true);
        } else {
            // With no mailbox, the event is tracked but only a log line follows.
            dialerLog.info("Unable to find mailbox");
        }
    }

    @Override
    public void onCtdEnded() {
        ((AnalyticsTracker)(((Object) this instanceof KoinScopeComponent) ? ((KoinScopeComponent)(Object) this).getScope() : this.getKoin().getScopeRegistry().getRootScope()).get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null)).trackEvent("CTD ended");
        this.mailboxProvider.getDialer().refreshMailbox(4096L);
    }

    /**
     * The status screen's End: a request not yet sent is cancelled, and a call that the server has
     * set up is ended there. The request names it by its call id and the source phone's device,
     * whose connection the main thread's click-to-dial work clears.
     */
    @Override
    public void endCall(final String source, final String destination) {
        final CtdCallState end = new CtdCallState();
        // Holding the lock makes callId and primaryDeviceId a consistent pair.
        synchronized (CtdCallStateHolder.callState) {
            end.callId = CtdCallStateHolder.callState.callId;
            end.source = CtdCallStateHolder.callState.primaryDeviceId;
        }
        // With no callId the request is never sent, and onCtdCancelled tracks and updates the
        // mailbox instead.
        if (end.callId != null) {
            this.mailboxProvider.getDialer().sendRequest(256L, end);
        } else {
            onCtdCancelled();
        }
    }

    @Override
    public CtdCallState postCtdRecord(final String s, final String str) {
        PiiRedactor.instance.hash(s);
        PiiRedactor.instance.hash(str);
        final CtdCallState ctdCallState = new CtdCallState();
        ctdCallState.destination = s;
        ctdCallState.source = str;
        final ViewCallbacks sendRequest = this.mailboxProvider.getDialer().sendRequest(256L, ctdCallState);
        // Returns null whenever the dialer's answer is not a CtdCallState, so callers must handle
        // null.
        if(sendRequest instanceof CtdCallState) {
            return (CtdCallState)sendRequest;
        }
        return null;
    }

    @Override
    public Koin getKoin() {
        // Delegates to the KoinComponent default implementation.
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    static {
        LOGGER = new AppLog2(CtdController.class);
    }
}
