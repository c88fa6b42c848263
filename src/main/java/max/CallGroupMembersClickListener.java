package max;

import android.view.View;

/**
 * The members cell of a call group row: passes the group's name to the adapter's owner, which
 * opens the group's members.
 */
public final class CallGroupMembersClickListener implements View.OnClickListener {
    public final CallGroupAdapter adapter;
    public final CallGroupsState.LoginState item;

    public CallGroupMembersClickListener(CallGroupAdapter adapter, CallGroupsState.LoginState item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        adapter.onNameClick.invoke(item.name);
    }
}
