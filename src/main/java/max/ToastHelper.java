package max;

import android.content.Context;
import android.widget.Toast;

/**
 * Utility class for Toast Messages
 */
public final class ToastHelper {
    private final Context context;

    public ToastHelper(Context context) {
        this.context = context;
    }

    /** Shows the text as a long toast. */
    public void show(CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /** Shows the string resource as a short toast. */
    public void showBriefToast(int message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(final Context context,
                                 final int message,
                                 final Context appContext,
                                 final int length) {
        // The text is resolved through context but shown through appContext. length is a Toast
        // duration.
        Toast.makeText(appContext, context.getString(message), length).show();
    }
}
