/*
 * Listens for audio route changes and posts an ActionRunnable, built from the in-call activity and
 * the new route, to that activity's UI thread.
 */
package max;

import com.cysadex.call.AudioRoute;
import com.cysadex.call.frontend.InCallActivity;
import kotlin.jvm.internal.Intrinsics;

public final class CallStateListener implements AudioRouteManager.RouteChangeListener {
    public final InCallActivity activity;

    public CallStateListener(InCallActivity inCallActivity) {
        this.activity = inCallActivity;
    }

    @Override public final void onRouteChanged(AudioRoute audioRoute, AudioRoute audioRoute2) {
        InCallActivity inCallActivity = this.activity;
        Intrinsics.checkNotNullParameter(inCallActivity, "this$0");
        // Only the second route argument is passed on; the first one is not used.
        inCallActivity.runOnUiThread(new ActionRunnable(inCallActivity, audioRoute2));
    }
}
