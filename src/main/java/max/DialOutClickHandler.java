package max;

import android.view.View;

import com.cysadex.meeting.frontend.DialOutActivity;

/**
 * Click handling of the DialOutActivity's toolbar and number field.
 */
public final class DialOutClickHandler implements View.OnClickListener {

    /**
     * Selects the handler run by onClick: 0 the number field's end icon opens the contact picker,
     * any other value is the toolbar's back navigation and leaves the screen.
     */
    public final int action;
    public final DialOutActivity activity;

    public DialOutClickHandler(DialOutActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (action == 0) {
            activity.onContactPickerClicked(v);
        } else {
            activity.finish();
        }
    }
}
