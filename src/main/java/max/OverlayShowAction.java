/*
 * Function with no arguments that makes the host controller's overlayHandle view visible and
 * returns Unit. If overlayHandle is still null, it throws UninitializedPropertyAccessException
 * naming overlayHandle.
 */
package max;

import android.view.View;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class OverlayShowAction extends Lambda implements Function0 {
    public final OverlayController host;

    public OverlayShowAction(OverlayController overlayController) {
        super(0);
        this.host = overlayController;
    }

    @Override
    public Object invoke() {
        View view = this.host.overlayHandle;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("overlayHandle");
        throw null;
    }
}
