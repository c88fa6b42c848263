/*
 * Wraps a database cursor and turns the string in a column into a value from a lookup map
 * registered for that column. getCurrentValue applies this to the column given at construction, or
 * returns null when that index is negative.
 */
package max;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.HashMap;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public class MappedCursor<T> extends CursorWrapper {

    public final Map<Integer, Map<String, T>> valuesByColumn = new HashMap<>();

    public int columnIndex = -1;

    public MappedCursor(Cursor cursor, int columnIndex, Map<String, ? extends T> values) {
        super(cursor);

        this.columnIndex = columnIndex;
        valuesByColumn.put(columnIndex, (Map<String, T>) values);
    }

    public final T getValueForColumn(int col) {
        String cursorValue = getString(col);
        Map<String, T> values = valuesByColumn.get(col);
        // A column with no registered map fails here instead of returning null.
        Intrinsics.checkNotNull(values);
        return values.get(cursorValue);
    }

    public final T getCurrentValue() {
        return columnIndex < 0 ? null : getValueForColumn(columnIndex);
    }
}
