/*
 * Formats single instants as date and time text in a chosen time zone, and compares or moves
 * calendar dates between zones. Both formatting methods pass fixed DateUtils flags to
 * formatDateRangeFull. isSameDay and applyTimeZone work on a Calendar directly. The shared
 * INSTANCE has no fields of its own, and getKoin supplies the Koin container through the
 * KoinComponent default.
 */
package max;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;
import org.koin.core.Koin;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;

/** Singleton class for helping to format dates and times in a given time zone */
public final class DateRangeFormatter implements KoinComponent {

public static final  DateRangeFormatter INSTANCE = new DateRangeFormatter();

/**
 * showTime is passed on as showTimeZone, so it only decides whether the zone abbreviation is
 * appended; the flags always show the time, date and year.
 */
public final  String formatDateRangeWithZone(final  Context context, final  TimeZone timeZone, final  long millis, final  boolean showTime) {
Intrinsics.checkNotNullParameter(context, "context");
return formatDateRangeFull(context, timeZone, millis, showTime, DateUtils.FORMAT_SHOW_TIME |
DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE);
}

/**
 * Passing millis as both start and end makes DateUtils format one instant, not a range. It is
 * rendered in the default locale and in timeZone, given by its ID.
 */
public final  String formatDateRangeFull(final  Context context, final  TimeZone timeZone, final  long millis, final  boolean showTimeZone, final  int flags) {
Formatter formatter = new Formatter(new StringBuilder(50), Locale.getDefault());
String dateText = DateUtils.formatDateRange(context, formatter, millis, millis, flags, timeZone.getID())
.toString();
Intrinsics.checkNotNullExpressionValue(dateText, "formatDateRange(\n       \u2026e.id\n        ).toString()");
formatter.close();

if (showTimeZone) {
// The daylight or standard short name depends on whether millis itself falls in daylight time in
// that zone, so a winter instant gets the standard abbreviation whenever it is formatted.
String abbreviation = timeZone.getDisplayName(timeZone.inDaylightTime(new Date(millis)), TimeZone.SHORT);
Intrinsics.checkNotNullExpressionValue(abbreviation, "timeZone.getDisplayName(\u2026millis)), TimeZone.SHORT)");
dateText = dateText + " " + abbreviation;
}

return dateText;
}

/** Formats only the time of day, without the time zone abbreviation. */
public final  String formatTime(final  Context context, final  TimeZone timeZone, final  long millis) {
Intrinsics.checkNotNullParameter(context, "context");
return formatDateRangeFull(context, timeZone, millis, false, DateUtils.FORMAT_SHOW_TIME);
}

public final  boolean isSameDay(final  long x, final  TimeZone timeZone) {
Intrinsics.checkNotNullParameter(timeZone, "timeZone");
final  Calendar calendar = Calendar.getInstance();
calendar.setTimeZone(timeZone);
calendar.setTimeInMillis(x);
final  int year = calendar.get(Calendar.YEAR);
final  int month = calendar.get(Calendar.MONTH);
final  int day = calendar.get(Calendar.DAY_OF_MONTH);

// Compare against the current date in the same time zone
Objects.requireNonNull((TimeSource) ((Object) this instanceof KoinScopeComponent ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope())
.get(Reflection.getOrCreateKotlinClass(TimeSource.class), null, null));
// The calendar still carries timeZone, so the current time's year, month and day are read in the
// same zone as those of x.
calendar.setTimeInMillis(System.currentTimeMillis());

return (year == calendar.get(Calendar.YEAR) && (month == calendar.get(
Calendar.MONTH)) && (day == calendar.get(Calendar.DAY_OF_MONTH)));
}

/**
 * Keeps the wall-clock fields and moves them into timeZone, which changes the instant. For
 * example, 10:00 in UTC reads 10:00 in a UTC+2 zone afterwards, which is two hours earlier in
 * epoch millis. The fields are read before setTimeZone so that they come from the old zone.
 */
public final  void applyTimeZone(final  Calendar calendar, final  TimeZone timeZone) {
final  int year = calendar.get(Calendar.YEAR);
final  int month = calendar.get(Calendar.MONTH);
final  int day = calendar.get(Calendar.DAY_OF_MONTH);
final  int hour = calendar.get(Calendar.HOUR_OF_DAY);
final  int minute = calendar.get(Calendar.MINUTE);
final  int second = calendar.get(Calendar.SECOND);
final  int millis = calendar.get(Calendar.MILLISECOND);
calendar.setTimeZone(timeZone);
calendar.set(Calendar.YEAR, year);
calendar.set(Calendar.MONTH, month);
calendar.set(Calendar.DAY_OF_MONTH, day);
calendar.set(Calendar.HOUR_OF_DAY, hour);
calendar.set(Calendar.MINUTE, minute);
calendar.set(Calendar.SECOND, second);
calendar.set(Calendar.MILLISECOND, millis);
}

@Override
public Koin getKoin() {
return KoinComponent.DefaultImpls.getKoin(this);
}
}
