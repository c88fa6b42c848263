/*
 * Handles a tap on a contact detail's remove button. It logs which email or number row was
 * pressed, removes the detail from the given list and from the activity's contactDetails, redraws
 * the rows and records a removal event.
 */
package max;

import android.view.View;

import com.cysadex.contacts.frontend.ContactEditActivity;

import java.util.List;

public final class RemoveDetailOnClickListener implements View.OnClickListener {
    public final boolean isEmail;
    public final int index;
    public final List detailsList;
    public final ContactDetail data;
    public final ContactEditActivity activity;

    public RemoveDetailOnClickListener(final boolean isEmail, final int index, final List detailsList, final ContactDetail data, final ContactEditActivity activity) {
        this.isEmail = isEmail;
        this.index = index;
        this.detailsList = detailsList;
        this.data = data;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final boolean isEmail = this.isEmail;
        final int index = this.index;
        final List detailsList = this.detailsList;
        final ContactDetail data = this.data;
        final ContactEditActivity activity = this.activity;
        String s;
        if (isEmail) {
            s = "Email";
        }
        else {
            s = "Number";
        }
        // index is used only in this log line.
        ContactEditActivity.Companion.getLogger().info("Remove button pressed on " + index + " -th " + s);
        // List.remove(Object) drops only the first element equal to data, in each list. Both
        // removals happen before refreshRows, so the redrawn rows no longer show it.
        detailsList.remove(data);
        activity.contactDetails.remove(data);
        activity.refreshRows();
        activity.getAnalytics().trackEvent("Contact removed", "New contact", activity.isNewContact, "Type", s);
    }
}
