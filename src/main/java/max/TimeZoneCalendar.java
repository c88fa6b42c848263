/*
 * Holds a Calendar for the given time zone ID, set to the current time. An unrecognized ID yields
 * GMT, as TimeZone.getTimeZone does.
 */
package max;

import java.util.Calendar;
import java.util.TimeZone;
import kotlin.jvm.internal.Intrinsics;

public final class TimeZoneCalendar {
    public static final AppLog2 LOG = new AppLog2(TimeZoneCalendar.class);
    public final Calendar calendar;

    public TimeZoneCalendar(String timezone) {
        Calendar instance = Calendar.getInstance(TimeZone.getTimeZone(timezone));
        Intrinsics.checkNotNullExpressionValue(instance, "getInstance(TimeZone.getTimeZone(timezone))");
        this.calendar = instance;
    }
}
