package max;

import android.os.Bundle;
import android.text.format.DateFormat;

import com.cysadex.meeting.frontend.ScheduleMeetingActivity;
import com.cysadex.meeting.frontend.ScheduleMeetingActivity.DateTimeClickListener;

import java.util.Calendar;
import java.util.Date;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runs when a date is chosen: it opens a time picker preset to the listener's current time and
 * passes the chosen day on to the time listener.
 */
public final class DatePickedTimeListener implements SelectionListener2 {
    public final /* synthetic */ ScheduleMeetingActivity activity;
    public final /* synthetic */ com.google.android.material.datepicker.MaterialDatePicker datePicker;
    public final /* synthetic */ DateTimeClickListener listener;

    @Override
    public final void onSelection(Object obj) {
        ScheduleMeetingActivity scheduleMeetingActivity = this.activity;
        com.google.android.material.datepicker.MaterialDatePicker datePicker = this.datePicker;
        DateTimeClickListener listener = this.listener;
        Long selection = (Long) obj;
        Intrinsics.checkNotNullParameter(scheduleMeetingActivity, "this$0");
        Intrinsics.checkNotNullParameter(datePicker, "$datePicker");
        Intrinsics.checkNotNullParameter(listener, "this$1");
        // The value must be non-null and numeric; it is treated as epoch milliseconds, and
        // checkNotNull fails fast otherwise.
        Object millis = datePicker.getSelection();
        Intrinsics.checkNotNull(millis);
        long milliseconds = ((Number) millis).longValue();

        final Date date = new Date();
        date.setTime(milliseconds);

        // Calendar.getInstance uses the default time zone, so year, month and day are the
        // device-zone date of that instant.
        Calendar inst = Calendar.getInstance();
        inst.setTime(date);
        Number year = inst.get(Calendar.YEAR);

        // Calendar.MONTH is zero-based: January is 0 and December is 11.
        Number month = inst.get(Calendar.MONTH);
        Number day = inst.get(Calendar.DAY_OF_MONTH);
        int yearInt = year.intValue();
        int monthInt = month.intValue();
        int dayInt = day.intValue();

        // This is 1 when the device uses 24-hour time and 0 otherwise, and it becomes the time
        // model's format.
        int format24Hour = DateFormat.is24HourFormat(listener.activity) ? 1 : 0;
        final int titleRes = listener.titleRes;
        final PickerTimeModel input = new PickerTimeModel(0,0,10, format24Hour);
        input.minute = 0;
        input.period = 0;
        input.hour = 0;

        // Preselect the hour and minute held by the listener's calendar
        final Calendar finalTimeCalendar = listener.timeCalendar;
        Intrinsics.checkNotNull(finalTimeCalendar);
        final int hour = finalTimeCalendar.get(Calendar.HOUR_OF_DAY);
        // Period is 0 before noon and 1 from noon on. For example, HOUR_OF_DAY 15 gives period 1,
        // and the hour stays 15.
        final int period = (hour < 12) ? 0 : 1;
        input.period = period;
        input.hour = hour;
        final int minute = listener.timeCalendar.get(Calendar.MINUTE);
        // MINUTE is already 0 to 59, so the modulo leaves it unchanged.
        input.minute = minute % 60;


        final com.google.android.material.timepicker.MaterialTimePicker timePicker = new com.google.android.material.timepicker.MaterialTimePicker();
        final Bundle bundle = new Bundle();
        // These argument keys must match the ones the time picker reads back.
        bundle.putParcelable("TIME_PICKER_TIME_MODEL", input);
        bundle.putInt("TIME_PICKER_INPUT_MODE", 0);
        bundle.putInt("TIME_PICKER_TITLE_RES", titleRes);
        bundle.putInt("TIME_PICKER_OVERRIDE_THEME_RES_ID", 0);
        timePicker.setArguments(bundle);

        final DateTimeCallback callback = listener.timeCallback;
        final TimePickedListener timeListener = new TimePickedListener(callback, yearInt, monthInt, dayInt, timePicker);

        timePicker.addOnPositiveButtonClickListener(timeListener);

        timePicker.show(listener.activity.getSupportFragmentManager(), "ScheduleMeetingActivity");
    }
    public DatePickedTimeListener(final ScheduleMeetingActivity scheduleMeetingActivity, final com.google.android.material.datepicker.MaterialDatePicker datePicker, final DateTimeClickListener dateTimeClickListener) {
        this.activity = scheduleMeetingActivity;
        this.datePicker = datePicker;
        this.listener = dateTimeClickListener;
    }
}
