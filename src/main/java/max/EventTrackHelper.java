package max;

import com.belrozo.videobox.ptapp.MonitorLogService;

public final class EventTrackHelper {
  
  /**
   * The type and value are built on the given builder, then handed to MonitorLogService.
   */
  public static void trackEvent(com.belrozo.videobox.b.a.a_2 builder, int type, String value) {
    MonitorLogService.eventTrack(builder.a(type, value).a());
  }
}
