/*
 * Suppresses or resumes layout on a ViewGroup across Android versions.
 */
package max;

import android.os.Build;
import android.view.ViewGroup;

public class LayoutSuppressor {
    public static boolean canSuppressLayout = true;

    public static void suppressLayout(ViewGroup view, boolean suppress) {
        if (Build.VERSION.SDK_INT >= 29) {
            view.suppressLayout(suppress);
        } else if (canSuppressLayout) {
            try {
                view.suppressLayout(suppress);
            } catch (NoSuchMethodError e) {
                canSuppressLayout = false;
            }
        }
    }
}
