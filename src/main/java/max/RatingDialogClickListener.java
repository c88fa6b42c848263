package max;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.cysadex.rating.frontend.RatingActivity;

/**
 * The buttons of the store review prompt shown after a good rating: 0 (OK) opens the app's store
 * page, 1 (Cancel) does not. Either way the rating screen closes.
 */
public final class RatingDialogClickListener implements DialogInterface.OnClickListener {
    public final RatingActivity activity;
    public final int action;

    public RatingDialogClickListener(RatingActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (action == 0) {
            RatingModel.LOG.logUserAction("Accepted the store review request");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                RatingModel.LOG.info("No store app to open");
            }
        } else {
            RatingModel.LOG.logUserAction("Declined the store review request");
        }
        dialog.dismiss();
        activity.finish();
    }
}
