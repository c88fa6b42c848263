/*
 * Updates the contacts list's refresh state as its app bar moves. It chooses the three flags
 * according to whether the bar is fully collapsed, fully expanded or in between.
 */
package max;

import com.google.android.material.appbar.AppBarLayout;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class ContactsAppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final ContactsListFragment fragment;

    @Override
    public final void onOffsetChanged(AppBarLayout layout, int offset) {
        ContactsListFragment fragment = this.fragment;
        AppLog2 log = ContactsListFragment.LOG;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // The AppBarLayout offset runs from 0 down to minus the total scroll range, so a range of
        // 200 with an offset of -200 means fully collapsed. When the range is 0, an offset of 0
        // matches this branch first, so the expanded branch below is not reached.
        if (Math.abs(offset) == layout.getTotalScrollRange()) {
            Objects.requireNonNull(ContactsListFragment.LOG);
            ContactListAdapter adapter = fragment.getContactAdapter();
            // A null adapter counts as zero items.
            int count = adapter == null ? 0 : adapter.getItemCount();
            // When collapsed, the second flag is on only if no search is active and the list has
            // at least one item; the third flag is always on.
            fragment.updateRefreshState(false, !fragment.getSearchActive() && count > 0, true);
        } else if (offset == 0) {
            Objects.requireNonNull(ContactsListFragment.LOG);
            // When fully expanded, only the first flag can be on, and it follows
            // canRefreshContacts().
            fragment.updateRefreshState(fragment.canRefreshContacts(), false, false);
        } else {
            // Part-way between the two, all flags are off.
            fragment.updateRefreshState(false, false, false);
        }
    }

    public ContactsAppBarOffsetListener(ContactsListFragment fragment) {
        this.fragment = fragment;
    }
}
