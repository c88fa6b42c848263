/*
 * Wraps ScheduleMeetingActivity's onEndTimeChanged as a five-argument function. invoke unboxes the
 * numbers, writes them into the activity's end-time calendar and redraws the date and time cells.
 */
package max;

import com.cysadex.meeting.frontend.ScheduleMeetingActivity;

import java.util.Calendar;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function5;

/**
 * Moves a meeting's end time to the date and time picked; the start time stays where it is.
 */
public final class EndTimeChangedAdapter extends FunctionReferenceBase implements Function5 {
    public EndTimeChangedAdapter(Object obj) {
        super(5, obj, ScheduleMeetingActivity.class, "onEndTimeChanged", "onEndTimeChanged(IIIII)V", 0);
    }

    @Override // max.Function5
    public Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        ScheduleMeetingActivity scheduleMeetingActivity = (ScheduleMeetingActivity) this.receiver;
        Calendar calendar = scheduleMeetingActivity.endTimeCalendar;
        // Throws a NullPointerException when the end calendar is not set.
        Intrinsics.checkNotNull(calendar);
        // Calendar.set(year, month, date, hour, minute) keeps the old seconds; month is
        // zero-based, so 2 means March.
        calendar.set(((Number) obj).intValue(), ((Number) obj2).intValue(), ((Number) obj3).intValue(),
                ((Number) obj4).intValue(), ((Number) obj5).intValue());
        scheduleMeetingActivity.refreshDateTimeCells();
        return Unit.INSTANCE;
    }
}
