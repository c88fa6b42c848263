/*
 * Exposes a view of a specific View subtype along with drawable callbacks.
 */
package max;

import android.view.View;

public interface TypedViewProvider<T extends View> extends DrawableCallbacks {
    T getView();
}
