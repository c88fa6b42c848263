/*
 * Builds one log event from the category, action and source integers and passes it straight to
 * MonitorLogService event tracking.
 */
package max;

import com.belrozo.videobox.eventlog.LogEvent.LogEventBuilder;
import com.belrozo.videobox.ptapp.MonitorLogService;

/**
 * Tracks monitor events through {@link MonitorLogService}.
 */
public final class MonitorEventLogger {
    public static void logEvent(int category, int action, int source) {
        MonitorLogService.eventTrack(new LogEventBuilder().setCategoryActionSource(category, action, source).build());
    }
}
