/*
 * Kotlin no-argument callback the overlay runs to relaunch the app through its package's launch
 * intent.
 */
package max;

import android.content.Context;
import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Runs after the overlay has collapsed: brings the app to the front from the overlay.
 */
public final class OpenAppTask extends Lambda implements Function0 {
    public final OverlayController controller;

    public OpenAppTask(OverlayController controller) {
        super(0);
        this.controller = controller;
    }

    @Override
    public Object invoke() {
        Context context = controller.context;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent is null when the package has no launcher activity; then nothing
        // starts.
        if (intent != null) {
            // Required because the context need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return Unit.INSTANCE;
    }
}
