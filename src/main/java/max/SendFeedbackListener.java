package max;

import android.content.DialogInterface;
import android.content.Intent;

import com.cysadex.call.frontend.CallRatingActivity;
import com.cysadex.settings.frontend.ReportAProblemActivity;

/**
 * "Send feedback" on the low call rating dialog: records the choice and opens Report a Problem
 * with the rating, which it puts in front of the report, then closes the rating screen.
 */
public final class SendFeedbackListener implements DialogInterface.OnClickListener {
    public final CallRatingActivity activity;
    public final int rating;

    public SendFeedbackListener(CallRatingActivity activity, int rating) {
        this.activity = activity;
        this.rating = rating;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CallRatingActivity.LOG.info("Chose to send additional feedback");
        AnalyticsTracker.trackEventWithData(activity.getAnalytics(), "Call rating feedback", "Accepted", Boolean.TRUE, false, 8);
        Intent intent = new Intent(activity, ReportAProblemActivity.class);
        intent.putExtra("LaunchedFromCallRatings", true);
        intent.putExtra("CallRating", rating);
        activity.startActivity(intent);
        activity.finish();
    }
}
