package max;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.meeting.frontend.DialOutActivity;

/**
 * The keyboard's done action on the display name field dials out, as the dial-out button would,
 * while that button is enabled.
 */
public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final DialOutActivity activity;

    public EditorActionHandler(DialOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        if (activity.findViewById(R.id.dial_out_button).isEnabled()) {
            activity.onDialOutClicked(v);
        }
        return true;
    }
}
