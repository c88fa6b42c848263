/*
 * Finishes the post-dial activity given at construction whenever the dialog this listener is
 * attached to is dismissed.
 */
package max;

import android.app.Activity;
import android.content.DialogInterface;

import com.cysadex.call.frontend.PostDialDialogActivity;
import kotlin.jvm.internal.Intrinsics;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final PostDialDialogActivity activity;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Activity this$0 = this.activity;
        // A null activity fails here with an exception before finish is reached.
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.finish();
    }

    public DismissListener(PostDialDialogActivity postDialDialogActivity) {
        this.activity = postDialDialogActivity;
    }
}
