/*
 * Callbacks for the start, success and error of a drawable load, each given a drawable.
 */
package max;

import android.graphics.drawable.Drawable;

public interface DrawableCallbacks {
    void onLoadError(Drawable drawable);

    void onLoadStart(Drawable drawable);

    void onLoadSuccess(Drawable drawable);
}
