package max;

import android.content.Intent;
import android.view.View;

import com.cysadex.engine.AppService;
import com.cysadex.main.frontend.MainActivity;

/** The main screen's bar of the meeting in progress (kind 5): a tap asks AppService to return to the meeting. */
public final class MainActivityClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityClickListener(MainActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startService(new Intent(activity, AppService.class)
                .setAction("com.cysadex.cp.New_Horizon_Communications_1216.meeting.RETURN_TO_MEETING"));
    }
}
