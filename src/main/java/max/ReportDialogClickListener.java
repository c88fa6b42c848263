/*
 * Handles button clicks in the dialogs of the report-a-problem screen, with one listener per
 * button and its type picking the action. Most branches log the click first, then retry the
 * upload, send the report by email, finish the activity, or complete a pending info action.
 */
package max;

import android.content.DialogInterface;

import com.cysadex.settings.frontend.ReportAProblemActivity;

import java.util.Objects;

public final class ReportDialogClickListener implements DialogInterface.OnClickListener {
    // Selects which dialog button this listener handles.
    public final int type;
    public final ReportAProblemActivity activity;

    public ReportDialogClickListener(ReportAProblemActivity reportAProblemActivity, int i) {
        this.type = i;
        this.activity = reportAProblemActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ReportAProblemActivity reportAProblemActivity = this.activity;
        // Types 0 to 2 belong to the upload-failed dialog, 3 to the submitted dialog, 4 to the
        // info dialog, 5 and 6 to the dev-mode dialog, and 7 to the no-email dialog; 8 finishes
        // without logging.
        switch (type) {
            case 0:
                ReportAProblemActivity.log.logUserAction("Clicked 'Try again' button on UploadFailedDialog");
                reportAProblemActivity.uploadReport();
                return;
            case 1:
                ReportAProblemActivity.log.logUserAction("Clicked 'Cancel' button on UploadFailedDialog");
                reportAProblemActivity.finish();
                return;
            case 2:
                ReportAProblemActivity.log.logUserAction("Clicked 'Send via email' button on UploadFailedDialog");
                // Clears uploadViaEas before sending by email, whereas type 5 sends by email and
                // leaves the flag as it is.
                reportAProblemActivity.uploadViaEas = false;
                reportAProblemActivity.sendViaEmail();
                return;
            case 3:
                ReportAProblemActivity.log.logUserAction("Clicked 'OK' button on SubmittedDialog");
                // Throws NullPointerException if the activity has no view model; otherwise it just
                // finishes.
                Objects.requireNonNull(reportAProblemActivity.getViewModel());
                reportAProblemActivity.finish();
                return;
            case 4: {
                ReportAProblemActivity.log.logUserAction("Clicked 'Ok' button on InfoDialog");
                PendingAction pendingAction = reportAProblemActivity.pendingInfoAction;
                // With no pending action the click only logs; otherwise the action is completed
                // with null.
                if (pendingAction != null) {
                    pendingAction.complete(null);
                }
                return;
            }
            case 5:
                ReportAProblemActivity.log.logUserAction("Clicked 'Send via email' button on DevModeDialog");
                reportAProblemActivity.sendViaEmail();
                return;
            case 6:
                ReportAProblemActivity.log.logUserAction("Clicked 'Send via eas' button on DevModeDialog");
                // Takes the same upload path as the 'Try again' button in type 0.
                reportAProblemActivity.uploadReport();
                return;
            case 7:
                ReportAProblemActivity.log.logUserAction("Clicked 'OK' button on NoEmailApplicationDialog");
                reportAProblemActivity.finish();
                return;
            case 8:
                reportAProblemActivity.finish();
                return;
            default:
                // Any type outside 0 to 8 lands here and confirms the dialog without logging.
                reportAProblemActivity.onDialogConfirmed();
                return;
        }
    }
}
