/*
 * Handles clicks for one button of a LoginRetryActivity, and the action code fixed at construction
 * picks the branch. The retry branch starts OtpLoginActivity on the owner and then closes the
 * owner. The other branch sets the owner's enterAppRequested flag and then calls continueToApp.
 */
package max;

import android.content.Intent;
import android.view.View;

import com.cysadex.login.frontend.OtpLoginActivity;
import kotlin.jvm.internal.Intrinsics;

// Define the actions to take when the buttons are clicked
public final class ActionClickListener implements View.OnClickListener {
    // Action 0 = 'Try Again' button, any other action = 'Enter App' button
    public final int action;
    public final LoginRetryActivity owner;

    public ActionClickListener(LoginRetryActivity owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch(action) {
            case 0:
                LoginRetryActivity activity = this.owner;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                LoginRetryActivity.LOG.info("Clicked 'Try Again' button");
                Intent intent = new Intent(activity.getApplicationContext(), OtpLoginActivity.class);
                intent.addFlags(335577088);
                activity.startActivity(intent);
                // Runs after startActivity, so the login screen is already launched when the owner
                // closes.
                activity.finish();
                break;
            default:
                activity = this.owner;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                LoginRetryActivity.LOG.info("Clicked 'Enter App' button");
                // The flag is set first, so it is already true while continueToApp runs.
                activity.enterAppRequested = true;
                activity.continueToApp();
        }
    }
}
