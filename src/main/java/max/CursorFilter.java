/*
 * Runs filtering for a CursorAdapter-backed list through a FilterCallbacks object:
 * performFiltering asks it for a Cursor on the filter's worker thread, and publishResults hands
 * that cursor back through changeCursor. The callbacks object must also be a CursorAdapter,
 * because publishResults casts it to read the adapter's current cursor.
 */
package max;

import androidx.cursoradapter.widget.CursorAdapter;

import android.database.Cursor;
import android.widget.Filter;

public class CursorFilter extends Filter {
    public FilterCallbacks callbacks;

    public CursorFilter(FilterCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public CharSequence convertResultToString(Object obj) {
        return callbacks.convertToString((Cursor) obj);
    }

    @Override
    public Filter.FilterResults performFiltering(CharSequence charSequence) {
        Cursor query = callbacks.runQuery(charSequence);
        Filter.FilterResults filterResults = new Filter.FilterResults();
        // A null cursor from runQuery becomes an empty result with count 0 and null values, which
        // publishResults then ignores.
        if (query != null) {
            filterResults.count = query.getCount();
            filterResults.values = query;
        } else {
            filterResults.count = 0;
            filterResults.values = null;
        }
        return filterResults;
    }

    @Override
    public void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        FilterCallbacks filterCallbacks = callbacks;
        Cursor cursor = ((CursorAdapter) filterCallbacks).getCursor();
        Object obj = filterResults.values;
        // Swapping only when the new cursor differs keeps the adapter from being handed the cursor
        // it already holds.
        if (obj != null && obj != cursor) {
            filterCallbacks.changeCursor((Cursor) obj);
        }
    }

    public interface FilterCallbacks {
        void changeCursor(Cursor cursor);

        CharSequence convertToString(Cursor cursor);

        Cursor runQuery(CharSequence charSequence);
    }
}
