/*
 * No-argument lambda for the CRM overlay row. It opens a CRM search with the last status message
 * only when the row is enabled, exactly one call is present and the message is non-empty.
 * Otherwise it asks the row to show its state message, and in every case it returns Unit.
 */
package max;

import android.content.Context;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class CrmRowTask extends Lambda implements Function0 {
    public final OverlayController owner;

    public CrmRowTask(final OverlayController owner) {
        super(0);
        this.owner = owner;
    }
    
    @Override
    public Object invoke() {
        final OverlayController.OverlayRow rowCrm = this.owner.rowCrm;
        // rowCrm must be assigned before this runs; if it is still unset, an
        // UninitializedPropertyAccessException is thrown.
        if (rowCrm == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rowCrm");
            throw null;
        }
        if (rowCrm.state.isEnabled) {
            final int callCount = this.owner.lastCallCount;
            boolean messageEmpty = false;
            // Exactly one call is required. With lastCallCount 0 or 2 the code falls through to
            // showStateMessage, even when the row is enabled.
            if (callCount == 1) {
                final String lastStatusMessage = this.owner.lastStatusMessage;
                // A null message and an empty message are treated alike, so both cases fall
                // through to the state message.
                if (lastStatusMessage == null || lastStatusMessage.length() == 0) {
                    messageEmpty = true;
                }
                if (!messageEmpty) {
                    final CRMLauncher instance = CRMLauncher.INSTANCE;
                    final OverlayController owner = this.owner;
                    final Context context = owner.context;
                    final String message = owner.lastStatusMessage;
                    Intrinsics.checkNotNull(message);
                    instance.launchCRM(context, message);
                    return Unit.INSTANCE;
                }
            }
        }
        // The field is read again here and not reused, so this path repeats the same check that it
        // was assigned.
        final OverlayController.OverlayRow rowCrm2 = this.owner.rowCrm;
        if (rowCrm2 != null) {
            rowCrm2.showStateMessage();
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("rowCrm");
        throw null;
    }
}
