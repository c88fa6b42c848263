/*
 * Puts one typed string value into a log event builder, builds the event and submits it for
 * tracking.
 */
package max;

import com.belrozo.videobox.eventlog.LogEvent.LogEventBuilder;
import com.belrozo.videobox.ptapp.MonitorLogService;

public final class EventTrackHelper {
  
  public static void trackEvent(LogEventBuilder builder, int type, String value) {
    MonitorLogService.eventTrack(builder.putString(type, value).build());
  }
}
