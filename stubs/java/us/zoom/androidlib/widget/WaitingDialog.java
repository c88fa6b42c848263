// Stand-in for the meeting SDK's support library: a dialog that shows a spinner and a message while the app waits.
package us.zoom.androidlib.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class WaitingDialog extends DialogFragment {
    private static final String ARG_MESSAGE = "messageId";

    public static WaitingDialog newInstance(int messageId) {
        WaitingDialog dialog = new WaitingDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE, messageId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(requireContext());
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(requireContext()));
        TextView message = new TextView(requireContext());
        message.setPadding(padding, 0, 0, 0);
        int messageId = requireArguments().getInt(ARG_MESSAGE);
        if (messageId != 0) {
            message.setText(messageId);
        }
        content.addView(message);
        return new AlertDialog.Builder(requireContext()).setView(content).create();
    }
}
