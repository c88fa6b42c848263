/*
 * Sets all four edges of a view in one call when the platform method exists.
 */
package max;

import android.annotation.SuppressLint;
import android.view.View;

public class ViewBoundsCompat extends ViewBoundsImpl {
    /**
     * Shared by all instances. After a NoSuchMethodError it turns false, and every later setBounds
     * call does nothing.
     */
    public static boolean useNativeBounds = true;

    @Override // max.ViewBoundsImpl
    @SuppressLint({"NewApi"})
    public void setBounds(View view, int left, int top, int right, int bottom) {
        if (useNativeBounds) {
            try {
                view.setLeftTopRightBottom(left, top, right, bottom);
            } catch (NoSuchMethodError e) {
                useNativeBounds = false;
            }
        }
    }
}
