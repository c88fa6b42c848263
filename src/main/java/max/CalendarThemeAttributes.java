/*
 * Reads the Material calendar styling from the current theme once and keeps it as ready-made cell
 * styles plus one highlight Paint. The constructor resolves the materialCalendarStyle theme
 * attribute and reads the materialCalendar styleable from that style. It builds each
 * CalendarCellStyle from a resource id read by index. It colours the paint from a ColorStateList,
 * then recycles the TypedArray.
 */
package max;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;

import us.zoom.androidlib.R;

public final class CalendarThemeAttributes {
    public final CalendarCellStyle dayInRangeStyle;
    public final CalendarCellStyle dayStyle;
    public final CalendarCellStyle invalidDayStyle;
    /**
     * Created with the object; only its colour is set, from the default colour of the list read at
     * styleable index 6.
     */
    public final Paint highlightPaint = new Paint();
    public final CalendarCellStyle selectedDayStyle;
    public final CalendarCellStyle todayStyle;
    public final CalendarCellStyle yearSelectedStyle;
    public final CalendarCellStyle yearStyle;

    public CalendarThemeAttributes(Context context) {
        TypedArray attributes = context.obtainStyledAttributes(
                ThemeAttrs.resolveOrThrow(context, R.attr.materialCalendarStyle,
                        com.google.android.material.datepicker.d.class.getCanonicalName()),
                Styleables.materialCalendar
        );
        // getResourceId returns 0 when the attribute is unset, and that 0 is passed straight to
        // CalendarCellStyle.fromResource.
        this.dayStyle = CalendarCellStyle.fromResource(context, attributes.getResourceId(3, 0));
        this.yearStyle = CalendarCellStyle.fromResource(context, attributes.getResourceId(1, 0));
        this.selectedDayStyle = CalendarCellStyle.fromResource(context, attributes.getResourceId(2, 0));
        this.todayStyle = CalendarCellStyle.fromResource(context, attributes.getResourceId(4, 0));
        // The colour list must be read here, before recycle, because a TypedArray cannot be read
        // after it is recycled; its default colour is applied further down.
        ColorStateList rangeStrokeColor = ColorStateLists.fromTypedArray(context, attributes, 6);
        this.dayInRangeStyle = CalendarCellStyle.fromResource(context, attributes.getResourceId(8, 0));
        this.invalidDayStyle = CalendarCellStyle.fromResource(context, attributes.getResourceId(7, 0));
        this.yearSelectedStyle = CalendarCellStyle.fromResource(context, attributes.getResourceId(9, 0));
        this.highlightPaint.setColor(rangeStrokeColor.getDefaultColor());
        // Recycling comes last, after every read from the array.
        attributes.recycle();
    }
}
