/*
 * Callback for a number-choice dialog on the contact details screen. When a number is picked, it
 * places a call through the activity's call helper, tagged with the shown contact's id and the
 * contacts tab name.
 */
package max;

import com.cysadex.contacts.frontend.ContactDetailsActivity;
import com.cysadex.global.frontend.MainTab;
import kotlin.jvm.internal.Intrinsics;

public final class ContactDisplayNameListener extends ChooseNumberDialog.ChooseNumberCallback {
    public final ContactDetailsActivity activity;

    @Override
    public void onNumberChosen(
            String number,
            String displayName
    ) {
        Intrinsics.checkNotNullParameter(displayName, "displayName");
        ContactDetailsActivity activity = this.activity;
        CallHelper callHelper = activity.callHelper;
        // No call is placed while the activity has no call helper.
        if (callHelper != null) {
            String contactId = activity.displayContactId;
            // A missing contact id throws an uninitialized-property exception instead of placing
            // the call.
            if (contactId == null) {
                Intrinsics.throwUninitializedPropertyAccessException("displayContactId");
                throw null;
            }
            callHelper.placeCall(
                    number,
                    displayName,
                    contactId,
                    MainTab.CONTACTS.name(),
                    true
            );
        }
    }

    public ContactDisplayNameListener(ContactDetailsActivity activity) {
        super();
        this.activity = activity;
    }
}
