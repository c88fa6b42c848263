/*
 * Function reference bound to an OverlayController. When invoked, it logs a "View all Contacts"
 * click and collapses the overlay, passing a ShowAllContactsCallback built on the same controller.
 */
package max;

import kotlin.jvm.internal.FunctionReferenceImpl;

import java.util.Objects;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class ShowAllContactsAction extends FunctionReferenceImpl implements Function0 {
    public ShowAllContactsAction(Object receiver) {
        super(0, receiver, OverlayController.class, "showAllContacts", "showAllContacts()V", 0);
    }

    @Override // max.Function0
    public Object invoke() {
        OverlayController overlayController = (OverlayController) this.receiver;
        // Fails at once with a NullPointerException if the reference was bound to a null receiver.
        Objects.requireNonNull(overlayController);
        OverlayController.log.debug("Clicked 'View all Contacts' button");
        overlayController.collapse(new ShowAllContactsCallback(overlayController));
        return Unit.INSTANCE;
    }
}
