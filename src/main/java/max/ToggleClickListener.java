package max;

import android.view.View;

/**
 * The login toggle of a call group row: asks the adapter's owner to change the group's login
 * status. The row is disabled until the list is refreshed with the outcome.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final CallGroupAdapter.CallGroupViewHolder holder;
    public final CallGroupsState.LoginState item;
    public final CallGroupAdapter adapter;

    public ToggleClickListener(CallGroupAdapter.CallGroupViewHolder holder, CallGroupsState.LoginState item, CallGroupAdapter adapter) {
        this.holder = holder;
        this.item = item;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (!item.canToggle || !item.enabled) {
            return;
        }
        holder.toggle.setEnabled(false);
        adapter.onItemClick.invoke(item);
    }
}
