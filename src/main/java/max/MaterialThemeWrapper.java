/*
 * Wraps a view's context in a theme overlay read from the view's attributes. If no overlay is set,
 * or the context is already a theme wrapper with that same overlay, the context comes back
 * unchanged. Otherwise it wraps the context in the overlay and reapplies the theme set on the view
 * itself, forcing it, so that theme overrides the overlay.
 */
package max;

import androidx.appcompat.view.ContextThemeWrapper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import us.zoom.androidlib.R;

public class MaterialThemeWrapper {
    /**
     * Index 0 is the platform theme attribute and index 1 the library's; wrapWithOverlayTheme
     * reads them in that order.
     */
    public static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    public static final int[] overlayAttrs = {R.attr.materialThemeOverlay};

    public static Context wrapWithOverlayTheme(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int themeOverlayResourceId;
        TypedArray a = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        themeOverlayResourceId = a.getResourceId(0, 0);
        a.recycle();

        boolean themeOverlayViewNotApplied = false;
        if (context instanceof ContextThemeWrapper) {
            if (((ContextThemeWrapper) context).getThemeResId() == themeOverlayResourceId) {
                themeOverlayViewNotApplied = true;
            }
        }

        // If we didn't find a themeOverlay in the AttributeSet then we don't need to do anything.
        // Also don't wrap the context twice if it's the same context that we passed in before.
        if (themeOverlayResourceId == 0 || themeOverlayViewNotApplied) {
            return context;
        }

        ContextThemeWrapper wrapped = new ContextThemeWrapper(context, themeOverlayResourceId);

        int appThemeResourceId;
        int androidThemeResourceId;
        a = context.obtainStyledAttributes(attrs, themeAttrs);
        appThemeResourceId = a.getResourceId(0, 0);
        androidThemeResourceId = a.getResourceId(1, 0);
        a.recycle();

        // The theme at index 0 wins, and index 1 is used only when index 0 is unset.
        int themeResourceId = appThemeResourceId != 0 ? appThemeResourceId : androidThemeResourceId;
        if (themeResourceId != 0) {
            wrapped.getTheme().applyStyle(themeResourceId, true);
        }

        return wrapped;
    }
}
