/*
 * Fetches a drawable by resource id through AppCompat's internal resource manager, a restricted
 * API, so the RestrictedAPI lint check is suppressed.
 */
package max;

import androidx.appcompat.widget.ResourceManagerInternal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

@SuppressLint({"RestrictedAPI"})
final public class DrawableResources {
    public static Drawable getDrawable(Context context, int resId) {
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }
}
