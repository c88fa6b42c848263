/*
 * Dialog fragment that shows an injected dialog when one is set, and otherwise hands out a
 * placeholder. The public dialog, defaultDialog and cancelListener fields are set from outside
 * before the fragment is shown. Cancellation is forwarded to the listener when one is present.
 */
package max;
import androidx.fragment.app.DialogFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.RecentlyNonNull;

public class ErrorDialogFragment extends DialogFragment {

    public DialogInterface.OnCancelListener cancelListener;

    public Dialog defaultDialog;

    public Dialog dialog;

    @Override
    public void onCancel(@RecentlyNonNull DialogInterface dialogInterface) {
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        // With no listener set, cancellation is silently ignored.
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // With no dialog injected, the fragment stops showing as a dialog. An empty AlertDialog is
        // created once and reused on later calls.
        if (this.dialog == null) {
            setShowsDialog(false);
            if (this.defaultDialog == null) {
                this.defaultDialog = new AlertDialog.Builder(getActivity()).create();
            }
            return this.defaultDialog;
        }
        return this.dialog;
    }

    @Override
    public void show(@RecentlyNonNull androidx.fragment.app.FragmentManager fragmentManager, String str) {
        // Adds nothing to the superclass call; it only repeats the parameter annotation.
        super.show(fragmentManager, str);
    }
}
