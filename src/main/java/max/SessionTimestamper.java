package max;

import android.os.SystemClock;

import java.util.Date;
import java.util.UUID;

/**
 * This {@link BaseLogListener} adds a session ID to each record that is logged.
 * Records with a timestamp get the session that was known at that time; records
 * without one get the current session ID.
 */
public class SessionTimestamper extends BaseLogListener {
    public UUID sessionId;
    public Long firstSeenTime;
    public Long lastSeenTime;
    public long lastStampTime;
    public final LogStore store;

    /**
     * Creates a session timestamper.
     *
     * @param store        the store this timestamper belongs to.
     * @param localSession not used.
     */
    public SessionTimestamper(LogStore store, String localSession) {
        // localSession is ignored, so sessionId starts as null.
        this.store = store;
    }

    /**
     * StartSessionCommand and ServiceStartCommand records are never stamped. A timestamped record
     * takes the session recorded for that time, or stays unstamped if none is found. Only
     * untimestamped records take the current sessionId, which may be null, and update
     * lastStampTime.
     */
    @Override
    public void stampRecord(TelemetryLog log, String str) {
        if (log instanceof StartSessionCommand) {
            return;
        }
        if (!(log instanceof ServiceStartCommand)) {
            Date recordTime = log.getTimestamp();
            if (recordTime != null) {
                SessionHistory.Entry offsetInfo = SessionHistory.getInstance().getSessionAt(recordTime.getTime());
                if (offsetInfo != null) {
                    log.setSessionId(offsetInfo.sessionId);
                    return;
                }
                return;
            }
            log.setSessionId(this.sessionId);
            // elapsedRealtime counts milliseconds since boot, so it cannot be compared with record
            // timestamps.
            this.lastStampTime = SystemClock.elapsedRealtime();
        }
    }
}
