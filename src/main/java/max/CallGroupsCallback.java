/*
 * Routes one value to a CallGroupsActivity, and the constructor's kind picks the handling. Kind 0
 * treats the value as a list and hands it to the activity's adapter. Kind 1 ignores the value,
 * logs, and closes the screen through onBackPressed. Any other kind treats the value as a Pair of
 * a Boolean success flag and a LoginState. On failure it shows a network error toast.
 */
package max;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.settings.mlhg.callgroups.CallGroupsActivity;

import java.util.List;
import kotlin.Pair;

public final class CallGroupsCallback
        implements ValueConsumer {
    public final int kind;

    public final CallGroupsActivity activity;

    @Override
    public final void accept(Object it) {
        // The kind is fixed at construction, so one instance always runs the same branch.
        switch(this.kind) {
            case 0:
                List callGroups = (List)it;
                CallGroupsActivity listOwner = this.activity;
                listOwner.adapter.submitList(callGroups);
                return;
            case 1:
                CallGroupsActivity leavingOwner = this.activity;
                CallGroupsActivity.LOG.info("User is no longer a member of mlhg that supports manual login/logout");
                leavingOwner.onBackPressed();
                return;
            default:
                // This branch handles every kind other than 0 and 1, not just 2.
                Pair result = (Pair)it;
                CallGroupsActivity owner = this.activity;
                boolean success = ((Boolean)result.getFirst()).booleanValue();
                CallGroupsState.LoginState loginState = (CallGroupsState.LoginState)result.getSecond();
                if (!success) {
                    String networkErrorMessage;
                    // The logout flag picks which inner message is used. A successful result shows
                    // nothing.
                    if (loginState.logout) {
                        networkErrorMessage = owner.getString(R.string.mlhg_logout_network_error_toast_message);
                    } else {
                        networkErrorMessage = owner.getString(R.string.mlhg_login_network_error_toast_message);
                    }

                    ActionDispatcher dispatcher = owner.actionDispatcher;
                    // The inner message is inserted as the single format argument of the generic
                    // network error string.
                    String message = owner.getString(R.string.network_error_toast_message, new Object[]{networkErrorMessage});
                    dispatcher.show(message);
                }
                return;
        }
    }

    public CallGroupsCallback(CallGroupsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
