/*
 * Null-checks a row layout, sets its visibility and returns the activity's row view at rowId, so a
 * caller can toggle a layout and fetch a row in one call.
 */
package max;

import android.view.View;
import android.widget.LinearLayout;

import com.cysadex.settings.frontend.CallingModeActivity;
import kotlin.jvm.internal.Intrinsics;

public final class CallingModeRowHelper {
    public static View bindRow(LinearLayout layout, String expression, int visibility, CallingModeActivity callingModeActivity, int rowId) {
        Intrinsics.checkNotNullExpressionValue(layout, expression);
        layout.setVisibility(visibility);
        return callingModeActivity.getRows().get(rowId);
    }
}
