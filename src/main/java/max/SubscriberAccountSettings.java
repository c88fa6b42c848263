package max;

import android.content.ContentValues;
import com.cysadex.global.App;

import java.util.Calendar;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SubscriberAccountSettings extends ProfileLoaderBase {

public static final AppLog2 LOG = new AppLog2(SubscriberAccountSettings.class);

public TimeZoneCalendar timezone;

@Override
public void parseJson(
final JSONObject data, final JSONObject oldData, final boolean poll) throws JSONException {
Intrinsics.checkNotNullParameter(data, "data");
// getString throws JSONException when Timezone is missing, before the cache or the timezone field
// changes.
final String timezoneStr = data.getString("Timezone");
Objects.requireNonNull(LOG);

final ContentValues params = new ContentValues(1);
params.put("timezone", timezoneStr);

// With no mailbox the cache update is skipped, but timezone is still replaced.
final Mailbox mailbox = App.preferences.getDialer().mailbox;
if (mailbox != null) {
mailbox.updateCachedValues(params);
}

timezone = new TimeZoneCalendar(timezoneStr);
}

/**
 * Parses a date such as "2006.10.16 00:00:00", given in the account's time zone, and returns
 * it as an epoch time in milliseconds.
 */
public final long parseTimestamp(final String date) {
int startIndex = 0;
int endIndex = 0;

final TimeZoneCalendar tz = timezone;
// parseJson must have run first; with timezone still null this throws.
Intrinsics.checkNotNull(tz);

try {
// Parse the year
endIndex = StringsKt.indexOf(date, '.', startIndex, false);
tz.calendar.set(Calendar.YEAR, Integer.parseInt(date.substring(startIndex, endIndex)));
// Parse the month (0 based)
startIndex = endIndex + 1;
endIndex = StringsKt.indexOf(date, '.', startIndex, false);
// Calendar months are 0-based, so "10" in 2006.10.16 becomes 9.
tz.calendar.set(Calendar.MONTH, Integer.parseInt(date.substring(startIndex, endIndex)) - 1);
// Parse the day of the month
startIndex = endIndex + 1;
endIndex = StringsKt.indexOf(date, ' ', startIndex, false);
tz.calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(date.substring(startIndex, endIndex)));
// Parse the hour of the day
startIndex = endIndex + 1;
endIndex = StringsKt.indexOf(date, ':', startIndex, false);
tz.calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(date.substring(startIndex, endIndex)));
// Parse the minute of the hour
startIndex = endIndex + 1;
endIndex = StringsKt.indexOf(date, ':', startIndex, false);
tz.calendar.set(Calendar.MINUTE, Integer.parseInt(date.substring(startIndex, endIndex)));
// Parse the second of the minute
startIndex = endIndex + 1;
// Seconds run to the end of the string, so any trailing text makes parseInt throw.
endIndex = date.length();
tz.calendar.set(Calendar.SECOND, Integer.parseInt(date.substring(startIndex, endIndex)));
// Set millis = 0
startIndex = endIndex + 1;
tz.calendar.set(Calendar.MILLISECOND, 0);
} catch (final Throwable tr) {
// A failure is logged and 0 is returned, as MessageSync.parseDate does, so no time mixing this
// string with earlier calls is returned.
TimeZoneCalendar.LOG.errorWithThrowable("Exception parsing date start " + startIndex + " end " + endIndex + " <" + date + ">", tr);
return 0;
}
// Return the epoch time in milliseconds
return tz.calendar.getTime().getTime();
}

public  SubscriberAccountSettings(final  SiParameters dependencies) {
super("SubscriberAccountSettings", dependencies);
}
}
