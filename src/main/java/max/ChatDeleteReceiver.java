/*
 * Receives the result of a chat contact deletion and, if configured to, finishes the host screen
 * once the deletion succeeds.
 */
package max;

import androidx.fragment.app.FragmentActivity;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.cysadex.im.ImErrorCode;
import kotlin.jvm.internal.Intrinsics;

public final class ChatDeleteReceiver extends ResultReceiver {
    public static final AppLog2 LOG = new AppLog2(ChatDeleteReceiver.class);

    public final boolean finishOnDelete;

    public final FragmentActivity hostActivity;

    @Override
    public void onReceiveResult(int i, Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "resultData");
        // The result code is used as an ordinal into ImErrorCode. A code that is not a success
        // leaves the activity open and logs nothing.
        if (ImErrorCode.values()[i].isSuccess()) {
            LOG.info("Chat contact deleted");
            if (this.finishOnDelete) {
                FragmentActivity hostActivity = this.hostActivity;
                // The host may be null, and then success is only logged.
                if (hostActivity != null) {
                    hostActivity.finish();
                    return;
                }
                return;
            }
            return;
        }
    }

    /**
     * The handler decides which thread results are delivered on, as with any ResultReceiver.
     */
    public ChatDeleteReceiver(boolean finishOnDelete, FragmentActivity hostActivity, Handler handler) {
        super(handler);
        this.finishOnDelete = finishOnDelete;
        this.hostActivity = hostActivity;
    }
}
