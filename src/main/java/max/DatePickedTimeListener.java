/*
 * Runs when the user confirms a date in a Material date picker, and opens a Material time picker
 * next. The chosen day is read in UTC. The time picker follows the device's 12/24-hour setting and
 * is preset to the hour and minute of the listener's calendar. A TimePickedListener is attached
 * before the dialog is shown; it holds the year, month, day, the picker and the listener's
 * callback for when a time is confirmed.
 */
package max;

import android.os.Bundle;
import android.text.format.DateFormat;

import com.cysadex.meeting.frontend.ScheduleMeetingActivity;
import com.cysadex.meeting.frontend.ScheduleMeetingActivity.DateTimeClickListener;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import kotlin.jvm.internal.Intrinsics;

public final class DatePickedTimeListener implements com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener {
    public final /* synthetic */ ScheduleMeetingActivity activity;
    public final /* synthetic */ com.google.android.material.datepicker.MaterialDatePicker datePicker;
    public final /* synthetic */ DateTimeClickListener listener;

    @Override
    public final void onPositiveButtonClick(Object obj) {
        ScheduleMeetingActivity scheduleMeetingActivity = this.activity;
        com.google.android.material.datepicker.MaterialDatePicker datePicker = this.datePicker;
        DateTimeClickListener listener = this.listener;
        Long selection = (Long) obj;
        Intrinsics.checkNotNullParameter(scheduleMeetingActivity, "this$0");
        Intrinsics.checkNotNullParameter(datePicker, "$datePicker");
        Intrinsics.checkNotNullParameter(listener, "this$1");
        Object millis = datePicker.getSelection();
        // A confirmed selection is expected here; a null selection throws at this point.
        Intrinsics.checkNotNull(millis);
        long milliseconds = ((Number) millis).longValue();

        final Date date = new Date();
        date.setTime(milliseconds);

        // The date picker's selection is UTC midnight, so year, month and day are read in UTC
        // to get the chosen date.
        Calendar inst = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        inst.setTime(date);
        Number year = inst.get(Calendar.YEAR);

        // Calendar.MONTH is zero-based, so March yields 2, and it is passed on unchanged.
        Number month = inst.get(Calendar.MONTH);
        Number day = inst.get(Calendar.DAY_OF_MONTH);
        int yearInt = year.intValue();
        int monthInt = month.intValue();
        int dayInt = day.intValue();

        // The value 1 selects the Material 24-hour clock and 0 the 12-hour clock, following the
        // device setting.
        int format24Hour = DateFormat.is24HourFormat(listener.getActivity()) ? 1 : 0;
        final int titleRes = listener.getTimeTitleResId();
        // The picker's model is built through the public builder, which derives the period from the hour.
        final com.google.android.material.timepicker.MaterialTimePicker.Builder input = new com.google.android.material.timepicker.MaterialTimePicker.Builder().setTimeFormat(format24Hour);
        input.setMinute(0);
        input.setHour(0);

        // Preselect the hour and minute held by the listener's calendar
        final Calendar finalTimeCalendar = listener.getCalendar();
        Intrinsics.checkNotNull(finalTimeCalendar);
        // HOUR_OF_DAY runs from 0 to 23. A calendar at 14:05 presets hour 14 and minute 5, which
        // shows as 2 PM in 12-hour format.
        final int hour = finalTimeCalendar.get(Calendar.HOUR_OF_DAY);
        final int period = (hour < 12) ? 0 : 1;
        input.setHour(hour);
        final int minute = listener.getCalendar().get(Calendar.MINUTE);
        input.setMinute(minute % 60);


        // Input mode 0 opens the clock dial rather than text entry.
        final com.google.android.material.timepicker.MaterialTimePicker timePicker = input.setInputMode(0).setTitleText(titleRes).build();

        final kotlin.jvm.functions.Function5 callback = listener.getListener();
        // The date parts are captured now because the date picker's selection is not available to
        // the time picker's click handler.
        final TimePickedListener timeListener = new TimePickedListener(callback, yearInt, monthInt, dayInt, timePicker);

        timePicker.addOnPositiveButtonClickListener(timeListener);

        // The tag names the dialog fragment in the activity's fragment manager.
        timePicker.show(listener.getActivity().getSupportFragmentManager(), "ScheduleMeetingActivity");
    }
    /**
     * The captured values are null-checked only when a click arrives, not here.
     */
    public DatePickedTimeListener(final ScheduleMeetingActivity scheduleMeetingActivity, final com.google.android.material.datepicker.MaterialDatePicker datePicker, final DateTimeClickListener dateTimeClickListener) {
        this.activity = scheduleMeetingActivity;
        this.datePicker = datePicker;
        this.listener = dateTimeClickListener;
    }
}
