/*
 * Click listener for a contact list row that logs the click and opens the contact by lookup key
 * through the adapter's contact opener.
 */
package max;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;

/** Opens the contact when 'View Contact' is clicked on a list item. */
public final class ViewContactClickListener implements View.OnClickListener {
    public final long contactId;
    public final ContactListAdapter.ItemTag tag;
    public final ContactListAdapter adapter;
    public final ContactInfo contactInfo;

    @Override
    public final void onClick(View view) {
        long contactId = this.contactId;
        ContactListAdapter.ItemTag tag = this.tag;
        ContactListAdapter adapter = this.adapter;
        ContactInfo contactInfo = this.contactInfo;
        Intrinsics.checkNotNullParameter(tag, "$tag");
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(contactInfo, "$contactInfo");
        // Logs the id given at construction and the tag's position as read at click time.
        ContactListAdapter.LOG.info("Clicked 'View Contact' (ID=" + contactId + ", pos=" + tag.position);
        String lookupKey = contactInfo.getLookupKey();
        // A contact without a lookup key is logged but not opened, and nothing else signals the
        // click.
        if (lookupKey != null) {
            adapter.contactOpener.open(adapter.context, lookupKey);
        }
    }

    /**
     * Captures the values the click needs; none of the references is checked for null until
     * onClick runs.
     */
    public ViewContactClickListener(long contactId, ContactListAdapter.ItemTag tag, ContactListAdapter adapter, ContactInfo contactInfo) {
        this.contactId = contactId;
        this.tag = tag;
        this.adapter = adapter;
        this.contactInfo = contactInfo;
    }
}
