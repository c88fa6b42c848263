/*
 * Background thread that waits once for a ping reply, for at most Smack's default reply timeout,
 * and then cancels the collector. If no IQ reply arrived, it posts a connection task to the
 * owner's handler; otherwise it records on the owner that a response was received.
 */
package max;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.StanzaCollector;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Stanza;

public final class PingThread extends Thread
{
    public static final int INITIAL_STATE = 0;

    public final StanzaCollector collector;
    public final ImConnectionManager owner;

    public PingThread(StanzaCollector collector, ImConnectionManager t)
    {
        super("IM Ping Thread");
        this.collector = collector;
        this.owner = t;
    }

    @Override
    @lombok.SneakyThrows
    public void run()
    {
        // nextResult gives null on timeout; a reply that is not an IQ is treated the same as no
        // reply.
        Stanza result = collector.nextResult(SmackConfiguration.getDefaultReplyTimeout());
        IQ iq = result instanceof IQ ? (IQ) result : null;

        // The collector serves a single wait, so it is cancelled right away in both outcomes.
        collector.cancel();

        if (iq == null)
        {
            ImConnectionManager.logger.warn("No ping response! Pull down connection");
            // The task is posted instead of run directly, so it executes on the handler's thread
            // rather than this one.
            owner.getHandler().post(new ConnectionTask(owner, 5));
        }
        else
        {
            owner.pingResponse.notifyReceived();
        }
    }
}
