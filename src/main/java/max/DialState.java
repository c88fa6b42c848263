package max;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

/**
 * Progress of a meeting dial-out; a new DialOut starts IDLE. Each state has the status text and
 * colour the dial-out screen shows (a text of 0 shows none) and whether the dial-out is under way,
 * which locks the screen's form.
 */
public enum DialState {
    IDLE(0, R.color.report_text_neutral, false),
    IN_PROGRESS(R.string.meeting_dial_out_state_in_progress, R.color.report_text_neutral, true),
    CANCELLING(R.string.meeting_dial_out_state_cancelling, R.color.report_text_neutral, true),
    SUCCESS(R.string.meeting_dial_out_state_success, R.color.report_text_success, false);

    private final int stringRes;
    private final int colorRes;
    private final boolean active;

    DialState(int stringRes, int colorRes, boolean active) {
        this.stringRes = stringRes;
        this.colorRes = colorRes;
        this.active = active;
    }

    public int getStringRes() {
        return stringRes;
    }

    public int getColorRes() {
        return colorRes;
    }

    public boolean isActive() {
        return active;
    }
}
