/*
 * Swipe-refresh listener whose constructor fixes which target it drives: a contacts list fragment
 * or a scheduled meetings activity.
 */
package max;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cysadex.meeting.frontend.ScheduledMeetingsListActivity;
import kotlin.jvm.internal.Intrinsics;

/** Swipe-to-refresh listener that refreshes either the contacts list or the scheduled meetings list. */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * 0 for a ContactsListFragment target and 1 for a ScheduledMeetingsListActivity target;
     * onRefresh casts target by this value, so the two must match.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void onRefresh() {
        // Only 0 is matched; every other kind, including the 1 set by the meetings constructor,
        // takes the default branch.
        switch (this.kind) {
            case 0:
                AbstractContactsListFragment abstractContactsListFragment = (ContactsListFragment) this.target;
                AppLog2 appLog2 = ContactsListFragment.LOG;
                Intrinsics.checkNotNullParameter(abstractContactsListFragment, "this$0");
                abstractContactsListFragment.refreshContacts();
                break;
            default:
                // Calls refresh on the activity; the cast succeeds because only the meetings
                // constructor sets a nonzero kind.
                ScheduledMeetingsListActivity scheduledMeetingsListActivity = (ScheduledMeetingsListActivity) this.target;
                AppLog2 appLog22 = ScheduledMeetingsListActivity.LOG;
                Intrinsics.checkNotNullParameter(scheduledMeetingsListActivity, "this$0");
                scheduledMeetingsListActivity.refresh();
                break;
        }
    }

    public RefreshListener(ScheduledMeetingsListActivity target) {
        kind = 1;
        this.target = target;
    }

    public RefreshListener(ContactsListFragment target) {
        kind = 0;
        this.target = target;
    }
}
