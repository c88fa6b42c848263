package max;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import androidx.core.util.Pair;

/**
 * A {@link RecyclerView.ItemDecoration} that draws a highlight behind the years covered by
 * each selected range of the provided {@link com.google.android.material.datepicker.d}.
 */
public class HighlightDecoration extends RecyclerView.ItemDecoration {

    /**
     * The {@link com.google.android.material.datepicker.d} to draw ranges from.
     */
    public final com.google.android.material.datepicker.d datePicker;

    // Reused for every range drawn
    public final Calendar rangeStart = CalendarFactory.newCalendar();
    public final Calendar rangeEnd = CalendarFactory.newCalendar();

    public HighlightDecoration(com.google.android.material.datepicker.d datePicker) {
        this.datePicker = datePicker;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getAdapter() instanceof YearAdapter)
                || !(parent.getLayoutManager() instanceof GridLayoutManager)) {
            // Can't draw in a way that we know is correct, so don't draw at all.
            return;
        }

        YearAdapter adapter = (YearAdapter) parent.getAdapter();
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();

        // Each item is expected to be a Pair of boxed Long millisecond times. Ranges with
        // either end null are skipped.
        for (Object item : datePicker.n.T()) {
            Pair range = (Pair) item;
            if (range.first == null || range.second == null) {
                continue;
            }

            // The two calendars are reused, so each range overwrites the values from the previous
            // one.
            rangeStart.setTimeInMillis((Long) range.first);
            rangeEnd.setTimeInMillis((Long) range.second);

            int startPos = adapter.positionForYear(rangeStart.get(Calendar.YEAR));
            int endPos = adapter.positionForYear(rangeEnd.get(Calendar.YEAR));

            View firstView = layoutManager.findViewByPosition(startPos);
            View lastView = layoutManager.findViewByPosition(endPos);

            // Both rows come from integer division. For example, with m = 3, positions 4 and 8
            // give rows 1 and 2.
            int first = startPos / layoutManager.m;
            int last = endPos / layoutManager.m;

            for (int row = first; row <= last; row++) {
                // The first cell of each row is used to find the row's vertical bounds. Rows that
                // are not laid out are skipped.
                View rowBaseView = layoutManager.findViewByPosition(row * layoutManager.m);

                if (rowBaseView == null) {
                    continue;
                }

                // The band is inset by the top and bottom of datePicker.r.d.a.
                int rowTop = rowBaseView.getTop() + datePicker.r.d.a.top;
                int rowBottom = rowBaseView.getBottom() - datePicker.r.d.a.bottom;

                int revStart = 0;
                int revEnd = parent.getWidth();

                // The first row starts at the center of the start year's cell, and the last row
                // ends at the center of the end year's cell. Rows in between span the full width,
                // and a range within a single row runs from center to center.
                if (row == first) {
                    int startPosLeft = firstView.getLeft();
                    revStart = startPosLeft + firstView.getWidth() / 2;
                }

                if (row == last) {
                    int endPosLeft = lastView.getLeft();
                    revEnd = endPosLeft + lastView.getWidth() / 2;
                }

                // Drawn in onDraw, so the band lies behind the year items.
                canvas.drawRect(revStart, rowTop, revEnd, rowBottom, datePicker.r.h);
            }
        }
    }
}
