/*
 * Base for an overlay view managed through the WindowManager. The constructor inflates the layout
 * hidden. onStart, onEnd and onCancel record whether the overlay should be shown, then post an
 * OverlayRunnable to the main looper with mode 1, 2 and 0 respectively. The view work therefore
 * runs on the main thread whichever thread raises the callback, while shown changes at once on the
 * calling thread.
 */
package max;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import kotlin.jvm.internal.Intrinsics;

public abstract class OverlayPresenter implements OverlayCallback {
    public final Context context;
    public final WindowManager windowManager;
    public final Handler handler;
    public final int type;
    public boolean shown;
    public final View view;

    public OverlayPresenter(Context context, int layoutResource, int type) {
        this.context = context;
        this.type = type;
        this.handler = new Handler(Looper.getMainLooper());
        Object service = ContextCompat.getSystemService(context, WindowManager.class);
        Intrinsics.checkNotNull(service);
        this.windowManager = (WindowManager) service;
        // The view is inflated without a parent and starts hidden (GONE) until the start
        // runnable shows it.
        View inflate = LayoutInflater.from(context).inflate(layoutResource, null);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(context).inflate(layoutResource, null)");
        this.view = inflate;
        this.view.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        // shown becomes true before the posted runnable runs, so for a moment it can read true
        // while the view is still GONE.
        this.shown = true;
        this.handler.post(new OverlayRunnable(this, 1));
    }

    @Override
    public void onEnd() {
        this.shown = false;
        this.handler.post(new OverlayRunnable(this, 2));
    }

    @Override
    public void onCancel() {
        this.shown = false;
        this.handler.post(new OverlayRunnable(this, 0));
    }
}
