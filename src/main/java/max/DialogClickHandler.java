/*
 * Handles a dialog button click in one of two ways, chosen by kind, which is fixed by the
 * constructor used. Kind 0 launches a coroutine that runs the group-contact delete job with the
 * stored timestamp. Any other kind reads a checkbox, stores a pause-until time in the preference
 * store, logs it and dismisses the dialog. target holds the activity or the checkbox, and time
 * holds the matching timestamp.
 */
package max;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.fragment.app.FragmentActivity;
import android.content.DialogInterface;
import android.widget.CheckBox;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final long time;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        long now;
        // Only the checkbox constructor sets kind 1, and it reaches the default branch; a null
        // activity in case 0 does nothing.
        switch (this.kind) {
            case 0:
                FragmentActivity activity = (FragmentActivity) this.target;
                long timestamp = this.time;
                Intrinsics.checkNotNullParameter(dialogInterface, "$noName_0");
                if (activity != null) {
                    // The job runs in the activity's lifecycle scope, so it is cancelled with that
                    // lifecycle.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> DeleteGroupContactJobKt.runDeleteGroupContactJob(timestamp, activity, continuation));
                    break;
                }
                break;
            default:
                CheckBox repeatKillsCheckboxV2 = (CheckBox) this.target;
                long now2 = this.time;
                AppLog2 appLog2 = StartupTracker.Companion.getLog();
                Intrinsics.checkNotNullParameter(dialogInterface, "dialog1");
                // Checked pauses the warning without end; otherwise, with now2 = 1,000 the pause
                // ends at 86,401,000 ms.
                if (repeatKillsCheckboxV2.isChecked()) {
                    now = Long.MAX_VALUE;
                } else {
                    // Pause the warning for one day
                    now = now2 + ((long) 86400000);
                }
                // The time is logged in hex, not decimal.
                StartupTracker.Companion.getLog().info("Dismiss startup checker warning popup until " + Long.toHexString(now));
                PreferenceStore2.INSTANCE.putLong("com.cysadex.cp.New_Horizon_Communications_1216.RepeatedKillsPauseUntil", now);
                dialogInterface.dismiss();
                break;
        }
    }

    public DialogClickHandler(CheckBox repeatKillsCheckboxV2, long now) {
        this.kind = 1;
        this.target = repeatKillsCheckboxV2;
        this.time = now;
    }

    public DialogClickHandler(FragmentActivity hostActivity, long timestamp) {
        this.kind = 0;
        this.target = hostActivity;
        this.time = timestamp;
    }
}
