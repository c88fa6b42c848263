package max;

import android.content.DialogInterface;

/**
 * Shared button listeners for dialogs that only close: DEFAULT dismisses the dialog, CANCEL cancels
 * it (so its cancel listener runs).
 */
public final class DialogClickListeners implements DialogInterface.OnClickListener {
    public static final DialogClickListeners DEFAULT = new DialogClickListeners(false);
    public static final DialogClickListeners CANCEL = new DialogClickListeners(true);

    public final boolean cancel;

    public DialogClickListeners(boolean cancel) {
        this.cancel = cancel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (cancel) {
            dialog.cancel();
        } else {
            dialog.dismiss();
        }
    }
}
