/*
 * Chat-row action for a call overlay. When the overlay's chat row is enabled, it opens a
 * one-to-one chat with the current call's contact; otherwise it shows the row's state message.
 */
package max;

import android.content.Context;

import com.cysadex.im.frontend.ChatEntryPoint;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class RowChatClickAction extends Lambda implements Function0 {
    public final OverlayController viewModel;

    @Override
    public Object invoke() {
        OverlayController overlayController = this.viewModel;
        OverlayController.OverlayRow overlayRow = overlayController.rowChat;
        // rowChat must be set before this runs. If it is still null, the lambda throws an
        // uninitialized-property exception instead of acting.
        if (overlayRow != null) {
            if (overlayRow.state.isEnabled) {
                ImConversationLauncher imConversationLauncher = ImConversationLauncher.INSTANCE;
                Context context = overlayController.context;
                String contactId = overlayController.getCallState().contactId;
                // The context must not be null. The contact id comes from the current call state
                // and is passed on unchanged.
                Intrinsics.checkNotNullParameter(context, "context");
                imConversationLauncher.launch(context, ChatEntryPoint.ONE_TO_ONE_WITH_CONTACT, contactId, null, null, null, null, 268468224);
            } else {
                overlayRow.showStateMessage();
            }
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("rowChat");
        throw null;
    }

    public RowChatClickAction(OverlayController overlayController) {
        super(0);
        this.viewModel = overlayController;
    }
}
