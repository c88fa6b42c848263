/*
 * Runnable that sets a result code on a MakeCallActivity and then finishes it, with the code
 * chosen by the action given at construction. Cases 0 and 2 do the same thing, and so do case 1
 * and the default branch. The action therefore only chooses between RESULT_OK and code 1.
 */
package max;

import android.app.Activity;

import com.cysadex.call.frontend.MakeCallActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityResultRunnable implements Runnable {

    public final MakeCallActivity activity;

    // Actions 0 and 2 finish with RESULT_OK, any other action finishes with result code 1
    public final int action;

    public ActivityResultRunnable(MakeCallActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                Activity activity = this.activity;
                MakeCallActivity.Companion companion = MakeCallActivity.Companion;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // RESULT_OK is -1, so the caller can tell this branch apart from the code 1 set by
                // the others.
                activity.setResult(Activity.RESULT_OK);
                // setResult has to run before finish so that the result is delivered when the
                // activity closes.
                activity.finish();
                break;
            case 1:
                Activity activity2 = this.activity;
                MakeCallActivity.Companion companion2 = MakeCallActivity.Companion;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                // Code 1 is the value of Activity.RESULT_FIRST_USER, the first application-defined
                // result code.
                activity2.setResult(1);
                activity2.finish();
                break;
            case 2:
                Activity activity3 = this.activity;
                MakeCallActivity.Companion companion3 = MakeCallActivity.Companion;
                Intrinsics.checkNotNullParameter(activity3, "this$0");
                activity3.setResult(Activity.RESULT_OK);
                activity3.finish();
                break;
            // Any action other than 0, 1 or 2, including a negative one, ends up here and reports
            // code 1.
            default:
                Activity activity4 = this.activity;
                MakeCallActivity.Companion companion4 = MakeCallActivity.Companion;
                Intrinsics.checkNotNullParameter(activity4, "this$0");
                activity4.setResult(1);
                activity4.finish();
        }
    }
}
