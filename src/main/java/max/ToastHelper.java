package max;

import android.content.Context;
import android.widget.Toast;

/**
 * Utility class for Toast Messages
 */
public final class ToastHelper {
    public static void showToast(final Context context,
                                 final int message,
                                 final Context appContext,
                                 final int length) {
        // The text is resolved through context but shown through appContext. length is a Toast
        // duration.
        Toast.makeText(appContext, context.getString(message), length).show();
    }
}
