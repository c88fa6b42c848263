package max;

import com.belrozo.videobox.eventlog.LogEvent.LogEventBuilder;

/**
 * Starts a meeting telemetry event with its header: category, action and source.
 */
public final class EventLogFactory {
    private EventLogFactory() {
    }

    public static LogEventBuilder createEvent(int category, int action, int source) {
        return new LogEventBuilder().setCategoryActionSource(category, action, source);
    }
}
