/*
 * Shows a waiting dialog built from the given resource id, with the given cancelable setting,
 * through the fragment manager under the given tag.
 */
package max;

import us.zoom.androidlib.widget.WaitingDialog;

public final class WaitingDialogHelper {
    public static void showWaitingDialog(int resId, boolean cancelable, androidx.fragment.app.FragmentManager manager, String tag) {
        WaitingDialog dialog = WaitingDialog.newInstance(resId);
        dialog.setCancelable(cancelable);
        dialog.show(manager, tag);
    }
}
