/*
 * Plain view with no drawing or behavior beyond the base view's.
 */
package max;

import android.view.View;
import android.content.Context;

public class PlaceholderView extends View {
    public PlaceholderView(Context context) {
        super(context);
    }
}
