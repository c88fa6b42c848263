/*
 * Bound reference to ScheduleMeetingActivity.onStartTimeChanged taking five numbers. invoke moves
 * the start calendar to the chosen date and time, shifts the end calendar by the same amount so
 * the meeting length stays the same, and then refreshes the date and time cells.
 */
package max;

import com.cysadex.meeting.frontend.ScheduleMeetingActivity;

import java.util.Calendar;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function5;

public final class StartTimeChangedAdapter extends FunctionReferenceBase implements Function5 {
    public StartTimeChangedAdapter(Object obj) {
        // Arity 5, the bound activity as receiver, and the JVM descriptor (IIIII)V, meaning five
        // ints and a void result.
        super(5, obj, ScheduleMeetingActivity.class, "onStartTimeChanged", "onStartTimeChanged(IIIII)V", 0);
    }

    @Override // max.Function5
    public Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        int i = ((Number) obj).intValue();
        int i2 = ((Number) obj2).intValue();
        int i3 = ((Number) obj3).intValue();
        int i4 = ((Number) obj4).intValue();
        int i5 = ((Number) obj5).intValue();
        ScheduleMeetingActivity scheduleMeetingActivity = (ScheduleMeetingActivity) this.receiver;
        Calendar calendar = scheduleMeetingActivity.endTimeCalendar;
        Intrinsics.checkNotNull(calendar);
        long timeInMillis = calendar.getTimeInMillis();
        Calendar calendar2 = scheduleMeetingActivity.startTimeCalendar;
        Intrinsics.checkNotNull(calendar2);
        // The length is taken before the start changes. With start 10:00 and end 11:00 it is
        // 3,600,000 ms, so a new start of 14:00 puts the end at 15:00.
        long timeInMillis2 = timeInMillis - calendar2.getTimeInMillis();
        Calendar calendar3 = scheduleMeetingActivity.startTimeCalendar;
        Intrinsics.checkNotNull(calendar3);
        // Calendar.set takes year, month, day, hour of day and minute in that order. Seconds and
        // milliseconds keep their old values.
        calendar3.set(i, i2, i3, i4, i5);
        Calendar calendar4 = scheduleMeetingActivity.endTimeCalendar;
        Intrinsics.checkNotNull(calendar4);
        Calendar calendar5 = scheduleMeetingActivity.startTimeCalendar;
        Intrinsics.checkNotNull(calendar5);
        calendar4.setTimeInMillis(calendar5.getTimeInMillis() + timeInMillis2);
        scheduleMeetingActivity.refreshDateTimeCells();
        return Unit.INSTANCE;
    }
}
