/*
 * Bound function reference to OverlayController.openConversation with its body inlined. It logs
 * the user's tap on the Send a Message button and collapses the overlay, handing it a
 * RowChatClickAction built for the same controller.
 */
package max;

import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;

public final class OpenConversationAction extends FunctionReference implements Function0 {
    public OpenConversationAction(Object receiver) {
        super(0, receiver, OverlayController.class, "openConversation", "openConversation()V", 0);
    }

    @Override
    public Object invoke() {
        OverlayController overlayController = (OverlayController) this.receiver;
        // Fails fast with a NullPointerException if the bound receiver is null.
        Objects.requireNonNull(overlayController);
        LogTags.log.logUserAction("Clicked 'Send a Message' button");
        overlayController.collapse(new RowChatClickAction(overlayController));
        return Unit.INSTANCE;
    }
}
