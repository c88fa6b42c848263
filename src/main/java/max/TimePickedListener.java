package max;

import android.view.View;

import com.google.android.material.timepicker.MaterialTimePicker;

import kotlin.jvm.functions.Function5;

/**
 * Runs when a time is confirmed: hands the day chosen before and the picker's hour and minute to
 * the callback as (year, month, day, hour, minute).
 */
public final class TimePickedListener implements View.OnClickListener {
    public final Function5 callback;
    public final int year;
    /** Zero-based, as Calendar.MONTH. */
    public final int month;
    public final int day;
    public final MaterialTimePicker timePicker;

    public TimePickedListener(Function5 callback, int year, int month, int day, MaterialTimePicker timePicker) {
        this.callback = callback;
        this.year = year;
        this.month = month;
        this.day = day;
        this.timePicker = timePicker;
    }

    @Override
    public void onClick(View view) {
        callback.invoke(year, month, day, timePicker.getHour(), timePicker.getMinute());
    }
}
