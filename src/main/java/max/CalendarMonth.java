/*
 * Represents one calendar month, pinned to its first day in a UTC calendar. From that calendar it
 * derives the month's day count, weekday offset, start time and display label. Factory methods
 * build the calendar from a year and month, from a millisecond time or from today, and the
 * constructor normalizes it. Equality and hashing use only year and month, while ordering compares
 * whole calendars. Only year and month are parceled, and CREATOR rebuilds the month through of.
 */
package max;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import com.google.android.material.datepicker.UtcDates;

public final class CalendarMonth implements Comparable<CalendarMonth>, Parcelable {
    public String cachedLabel;
    public final Calendar calendar;
    public final int daysInMonth;
    public final int daysInWeek;
    public final int month;
    public final long startMillis;
    public final int year;
    public static final Parcelable.Creator<CalendarMonth> CREATOR = new Parcelable.Creator<CalendarMonth>() {
        @Override
        public CalendarMonth createFromParcel(Parcel source) {
            return CalendarMonth.of(source.readInt(), source.readInt());
        }

        @Override
        public CalendarMonth[] newArray(int size) {
            return new CalendarMonth[size];
        }
    };

    public CalendarMonth(Calendar calendar) {
        // Field 5 is DAY_OF_MONTH, so the caller's calendar is moved to the 1st before it is
        // copied; this changes the calendar passed in.
        calendar.set(5, 1);
        this.calendar = UtcDates.copy(calendar);
        this.month = this.calendar.get(2);
        this.year = this.calendar.get(1);
        // getMaximum of DAY_OF_WEEK gives the number of weekdays, which is 7 for a Gregorian
        // calendar.
        this.daysInWeek = this.calendar.getMaximum(7);
        // getActualMaximum of DAY_OF_MONTH gives this month's real length, for example 29 for
        // February of a leap year.
        this.daysInMonth = this.calendar.getActualMaximum(5);
        this.startMillis = this.calendar.getTimeInMillis();
    }

    /**
     * monthNum is zero-based as in Calendar.MONTH, so 0 is January.
     */
    public static CalendarMonth of(int yearNum, int monthNum) {
        Calendar calendar = UtcDates.getUtcCalendar();
        calendar.set(1, yearNum);
        calendar.set(2, monthNum);
        return new CalendarMonth(calendar);
    }

    public static CalendarMonth ofMillis(long millis) {
        Calendar calendar = UtcDates.getUtcCalendar();
        calendar.setTimeInMillis(millis);
        return new CalendarMonth(calendar);
    }

    public static CalendarMonth now() {
        return new CalendarMonth(UtcDates.getTodayCalendar());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.year);
        dest.writeInt(this.month);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CalendarMonth)) {
            return false;
        }
        CalendarMonth calendarMonth = (CalendarMonth) o;
        return this.month == calendarMonth.month && this.year == calendarMonth.year;
    }

    @Override
    public int compareTo(CalendarMonth o) {
        // Orders by the calendars' instants. ofMillis keeps the time of day, so two calendars for
        // the same month can compare unequal even though equals reports true.
        return this.calendar.compareTo(o.calendar);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.month), Integer.valueOf(this.year)});
    }

    public int getLeadingDays() {
        // Counts the days from the week's first day to the weekday of the 1st. For example, with
        // Monday (2) as the first day and the 1st on Sunday (1), the offset is -1, which wraps to
        // 6.
        int mondayOffset = this.calendar.get(7) - this.calendar.getFirstDayOfWeek();
        return mondayOffset < 0 ? mondayOffset + this.daysInWeek : mondayOffset;
    }

    public long getMillisOfDay(int day) {
        // The calendar is copied so this month's own calendar stays on the 1st; day is 1-based.
        Calendar dayCalendar = UtcDates.copy(this.calendar);
        dayCalendar.set(5, day);
        return dayCalendar.getTimeInMillis();
    }

    public String getDisplayName(Context context) {
        if (this.cachedLabel == null) {
            long timeMillis = this.calendar.getTimeInMillis();
            // The UTC instant is shifted by the default zone's offset so that local formatting
            // shows the same month. The label is cached on the first call, so a later change of
            // context or locale does not update it.
            this.cachedLabel = DateUtils.formatDateTime(context, timeMillis - TimeZone.getDefault().getOffset(timeMillis), 36);
        }
        return this.cachedLabel;
    }

    public CalendarMonth plusMonths(int months) {
        Calendar c = UtcDates.copy(this.calendar);
        c.add(2, months);
        return new CalendarMonth(c);
    }

    public int monthsBetween(CalendarMonth them) {
        if (this.calendar instanceof GregorianCalendar) {
            // Gives the months from this to them. From November (10) of one year to February (1)
            // of the next, this is 1*12 + (1 - 10) = 3.
            return ((them.year - this.year) * 12) + (them.month - this.month);
        }
        throw new IllegalArgumentException("Only Gregorian calendars are supported.");
    }
}
