/*
 * Handles the two buttons of the call rating screen: mode 0 submits the rating, and any other mode
 * closes the screen. Submitting reads the star bar and reports the rating, with call stats when
 * allowed, to analytics. It then opens a feedback dialog for a low rating or finishes the
 * activity. Closing reports a cancel event and finishes.
 */
package max;

import android.view.View;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.cysadex.analytics.Analytics;
import com.cysadex.call.frontend.CallRatingActivity;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import kotlin.jvm.internal.Intrinsics;

public final class CallRatingClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 is Submit, and every other value is Close.
     */
    public final int mode;
    public final CallRatingActivity activity;

    public CallRatingClickListener(CallRatingActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CallRatingActivity callRatingActivity;
        switch (this.mode) {
            case 0:
                callRatingActivity = this.activity;
                AppLog2 staticLog = CallRatingActivity.LOG;
                Intrinsics.checkNotNullParameter(callRatingActivity, "this$0");
                // The bar's float rating is truncated, so 2.5 stars becomes 2 and 0.5 becomes 0.
                int rating = (int) ((RatingBar) callRatingActivity.findViewById(R.id.callRatingBar)).getRating();
                AppLog2 log = CallRatingActivity.LOG;
                log.info("Clicked 'Submit' with rating: " + rating);
                // Defaults to true when never stored. It only decides whether call stats are
                // attached; the rating event is tracked either way.
                boolean analyticsEnabled = PreferenceStore2.INSTANCE.getBoolean("com.cysadex.cp.New_Horizon_Communications_1216.AnalyticsEnabled", true);
                Analytics properties = new Analytics();
                properties.put("Rating", rating);
                if (analyticsEnabled) {
                    properties.put("Call stats", callRatingActivity.callService.getValue().buildCallParams(callRatingActivity.callType, callRatingActivity.callDuration, callRatingActivity.callStats, true));
                }
                AnalyticsTracker.trackEventWithAnalytics(callRatingActivity.getAnalytics(), "Feature - Call rating submitted", properties, false, true, 4);
                // Only ratings 1 and 2 show the feedback dialog and return without finishing,
                // leaving the next step to the dialog's buttons. A rating of 0, or of 3 and above,
                // falls through to finish.
                if (1 <= rating && rating < 3) {
                    log.debug("Has given low rating");
                    log.debug("Send feedback dialog is shown");
                    AlertDialog.Builder builder = new AlertDialog.Builder(callRatingActivity);
                    builder.setTitle(callRatingActivity.getString(R.string.call_rating_dialog_positive_button));
                    builder.setMessage(callRatingActivity.getString(R.string.call_rating_dialog_text));
                    builder.setPositiveButton(callRatingActivity.getString(R.string.call_rating_dialog_positive_button), new SendFeedbackListener(callRatingActivity, rating));
                    builder.setNegativeButton(callRatingActivity.getString(R.string.call_rating_dialog_negative_button), new DialogClickListener(callRatingActivity));
                    builder.show();
                    return;
                }
                callRatingActivity.finish();
                return;
            // Close path: no rating is read; only the cancel event is recorded before finishing.
            default:
                callRatingActivity = this.activity;
                AppLog2 closeLog = CallRatingActivity.LOG;
                Intrinsics.checkNotNullParameter(callRatingActivity, "this$0");
                CallRatingActivity.LOG.info("Clicked 'Close'");
                callRatingActivity.getAnalytics().trackEvent("Call rating canceled");
                callRatingActivity.finish();
                return;
        }
    }
}
