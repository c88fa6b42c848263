package max;

import android.os.SystemClock;

import com.cysadex.engine.CometRequestStats;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.json.JSONObject;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;

/**
 * Abstract base class for a Comet long polling request. This is the logic around polling but not
 * the logic of the content that is retrieved (other than the set of event headers.).
 */
public abstract class CometPoll extends CometRetryRequest
{
    /**
     * Per-poll discovery state; its timeout is sent once the poll is subscribed, and it is told
     * about server timeouts and failures.
     */
    public final CometConfig discovery;

    /**
     * True once a request has completed; cleared when the last completion is over a minute old.
     */
    public boolean pollActive;
    /**
     * Set when execute runs while the previous request still counts as active; cleared when a
     * request completes.
     */
    public boolean pollPending;
    /**
     * Completion time of the last request from elapsedRealtime, which is unaffected by wall-clock
     * changes.
     */
    public long lastPollTime;

    public final CometRequestStats stats;

    public CometPoll(MailboxSyncThread config, String name, long delay)
    {
        super(config, name, delay);

        discovery = new CometConfig();

        // One stats instance is shared by all polls for the same mailbox
        Map<String, CometRequestStats> registry = CometRequestStats.instances;
        String mailboxNumber = config.mailboxNumber;
        CometRequestStats instance;
        // Locking the registry makes the lookup and insert one step, so two polls for the same
        // mailbox cannot each create an instance.
        synchronized (registry)
        {
            Map<String, CometRequestStats> instances = CometRequestStats.instances;
            instance = instances.get(mailboxNumber);
            if (instance == null)
            {
                instance = CometRequestStats.Companion.getInstance(mailboxNumber);
                instances.put(mailboxNumber, instance);
            }
        }
        stats = instance;
    }

    @Override
    public long execute() throws IOException, VVMException
    {
        // A poll that is not ready changes no state and sends nothing.
        if (!isReady()) return getTimeout();

        CommPortalSession session = thread.session;

        final long timeSincePoll = SystemClock.elapsedRealtime() - lastPollTime;

        // 60000 ms is one minute. Clearing pollActive also makes this request go out unsubscribed
        // with timeout 0.
        if (pollActive && timeSincePoll > 60000L)
        {
            // We appear to be waiting for a poll which has timed out without notification. Abandon this request and start a new one.
            logger.warn("Last request was too long ago, marking unsubscribed");
            pollActive = false;

            // Record in the log.
            thread.log.info("Resubscribing for COMET");

            // Update the stats
            stats.record(CometRequestStats.CometOutcome.TOO_OLD, 0L, null);

            // Analytics
            String regEvent = "SYS COMET unsubscribed for over 1 minute";
            AnalyticsTracker agent = (AnalyticsTracker) (this instanceof KoinScopeComponent ? ((KoinScopeComponent) this).getScope() : getKoin().getScopeRegistry().getRootScope())
                    .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null);
            agent.trackEvent(regEvent);
        }

        if (pollActive)
        {
            // The previous request is still waiting and is not too old.
            pollPending = true;
        }

        // Only a subscribed poll sends the discovery timeout. A first poll, or one after the
        // staleness reset, sends 0.
        boolean subscribed = pollActive;
        long timeout = 0L;
        if (subscribed)
        {
            timeout = discovery.timeout;
        }

        stats.record(CometRequestStats.CometOutcome.START, timeout, null);

        String events = getEvents();
        String servicePath = getServicePath();

        AppLog2 logger = CommPortalSession.LOG;
        logger.debug(new StringBuilder("cometRequest from ").append(session.host).append("/").append(session.customisation).append(" for ").append(events).append(", timeout ").append(timeout).toString());

        String url;
        // Line id, base URL and resetRequired are read under the session lock so the URL is built
        // from one consistent state.
        synchronized (session)
        {
            String lineId = session.getLineId();
            url = session.getBaseSessionUrl().append("line").append(lineId).append(servicePath).append("/events.js?version=").append("7.1")
                    .append("&events=").append(events).append("&timeout=").append(timeout).append(session.resetRequired ? "&reset" : "")
                    .append("&timestamps").toString();
        }

        CometEventsRequest handler = new CometEventsRequest(session, discovery, session.getSessionId(), events, this);
        try
        {
            handler.send(session.buildGetRequest(url));
            // The reset flag is cleared only after a response was handled. Every failure path
            // except VVMException sets it again.
            session.resetRequired = false;
            // An empty reply counts as a server timeout only when subscribed. An unsubscribed
            // empty reply is recorded as events.
            if (!handler.hasNewEvents && subscribed)
            {
                logger.debug("COMET: on server timeout");
                stats.recordSuccessNoEvents();
                discovery.onServerTimeout();
            }
            else
            {
                logger.debug("COMET: got events");
                stats.recordSuccessWithEvents();
            }
        }
        catch (SocketTimeoutException e)
        {
            // Caught ahead of IOException, its superclass. Rethrown after the reset flag is set.
            CommPortalSession.LOG.warn("Socket timeout for comet poll");
            discovery.onFailure();
            stats.record(CometRequestStats.CometOutcome.FAILED, 0L, null);
            session.resetRequired = true;
            throw e;
        }
        catch (SSLException e)
        {
            // Not rethrown, so execution continues below and the poll is marked active with a
            // fresh time.
            CommPortalSession.LOG.warn("SSL Socket error for comet poll");
            discovery.onFailure();
            stats.record(CometRequestStats.CometOutcome.FAILED, 0L, null);
            session.resetRequired = true;
        }
        catch (IOException e)
        {
            session.resetRequired = true;
            stats.recordException(e);
            throw e;
        }
        catch (VVMException e)
        {
            stats.recordException(e);
            throw e;
        }

        // Reached only after a handled response or an SSL error. The one-minute check measures
        // from this completion time.
        pollPending = false;
        lastPollTime = SystemClock.elapsedRealtime();
        pollActive = true;

        return getTimeout();
    }

    public abstract long getTimeout();

    /**
     * Appended after the line id in the URL. Empty by default.
     */
    public String getServicePath()
    {
        return "";
    }

    /**
     * Generate the set of events to be processed.
     * @return  the events to poll on
     */
    public abstract String getEvents();

    /**
     * Process the returned events and do something with them.
     * @param events       Comet events returned from the server
     */
    public abstract void handleEvents(JSONObject events, int runNumber, int maxHistory);

    /**
     * Indicate if the poll is currently ready. When this returns false the poll is skipped.
     *
     * @return   boolean true to proceed with the poll
     */
    public boolean isReady()
    {
        // Default: always poll.
        return true;
    }
}
