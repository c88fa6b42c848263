/*
 * Handles clicks for two controls on the report-a-problem screen, chosen by kind. Kind 0 closes
 * the screen through onBackPressed and then records a feedback analytics event for a cancelled
 * dialog. Any other kind logs the user action and shows an information dialog with a title, a
 * message and an OK button.
 */
package max;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.settings.frontend.ReportAProblemActivity;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class ReportAProblemClickListener implements View.OnClickListener {
    public final int kind;
    public final ReportAProblemActivity activity;

    public ReportAProblemClickListener(ReportAProblemActivity reportAProblemActivity, int kind) {
        this.kind = kind;
        this.activity = reportAProblemActivity;
    }

    @Override
    public final void onClick(View view) {
        // Only kind 0 has its own branch. Any other value, for example 1 or 4, shows the
        // information dialog.
        switch (this.kind) {
            case 0: {
                ReportAProblemActivity activity = this.activity;
                AppLog2 appLog2 = ReportAProblemActivity.log;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.onBackPressed();
                AnalyticsTracker.trackEventWithData(activity.getAnalyticsAgent(), "Feedback", "Result", "Cancelled dialog", false, 8);
                break;
            }
            default: {
                ReportAProblemActivity activity = this.activity;
                AppLog2 appLog2 = ReportAProblemActivity.log;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ReportAProblemActivity.log.logUserAction("Clicked 'Learn more'");
                // This throws NullPointerException when the activity has no brand resources,
                // before any dialog is built.
                Objects.requireNonNull(activity.getBrandResources());
                String string = activity.getString(R.string.report_a_problem_info_dialog_text);
                Intrinsics.checkNotNullExpressionValue(string, "if (brandingUtils.isRhin\u2026fo_dialog_text)\n        }");
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(string);
                builder.setTitle(activity.getString(R.string.report_a_problem_info_dialog_title));
                // The OK button gets its own listener, built from the activity with kind 4.
                builder.setPositiveButton(activity.getString(R.string.global_OK), new ReportDialogClickListener(activity, 4));
                builder.show();
            }
        }
    }
}
