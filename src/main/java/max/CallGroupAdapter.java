/*
 * Shows each CallGroupsState.LoginState as a list row in a RecyclerView ListAdapter, and hands row
 * clicks to the two functions given to the constructor. onCreateViewHolder inflates a row, and
 * CallGroupViewHolder finds its two settings views once. onBindViewHolder then fills those views
 * with the item's name, its login status, the switch state and the member count.
 * CallGroupDiffCallback compares the old and new lists, matching rows by name and redrawing a row
 * when its item is not equal.
 */
package max;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.settings.frontend.SettingsView;
import com.cysadex.settings.frontend.SwitchSettingsView;

import java.util.Objects;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class CallGroupAdapter extends androidx.recyclerview.widget.ListAdapter {
    public final Function1<String, Unit> onNameClick;
    public final Function1<CallGroupsState.LoginState, Unit> onItemClick;

    public CallGroupAdapter(Function1<? super String, Unit> onNameClick, Function1<? super CallGroupsState.LoginState, Unit> onItemClick) {
        super(new CallGroupDiffCallback());
        // The casts drop the wildcard so the fields have plain types; a function that accepts a
        // supertype of String still accepts a String.
        this.onNameClick = (Function1<String, Unit>) onNameClick;
        this.onItemClick = (Function1<CallGroupsState.LoginState, Unit>) onItemClick;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CallGroupViewHolder viewHolder = (CallGroupViewHolder) holder;
        CallGroupsState.LoginState item = (CallGroupsState.LoginState) getItem(position);

        final int id = item.id;
        final int membersCount = item.membersCount;

        SwitchSettingsView nameTitleView = viewHolder.toggle;
        // New listeners are set on every bind because holders are reused, so each click acts on
        // the item bound most recently rather than an earlier one.
        nameTitleView.setOnClickListener(new ToggleClickListener(viewHolder, item, this));
        SettingsView membersView = viewHolder.container;
        membersView.setOnClickListener(new CallGroupMembersClickListener(this, item));

        // The switch is enabled only when both flags are true; canToggle true with enabled false
        // leaves it disabled.
        nameTitleView.setEnabled(item.canToggle && item.enabled);
        nameTitleView.setName(item.name);

        // Four strings are possible: loggedIn and canToggle together pick the plain logged-in
        // title, and loggedIn without canToggle picks the not-supported variant; the logged-out
        // case mirrors this.
        String loginStatus = item.loggedIn
                ? (item.canToggle
                   ? viewHolder.resources.getString(R.string.mlhg_logged_in_title)
                   : viewHolder.resources.getString(R.string.mlhg_logged_in_out_not_supported))
                : (item.canToggle
                    ? viewHolder.resources.getString(R.string.mlhg_logged_out_title)
                    : viewHolder.resources.getString(R.string.mlhg_logged_out_in_not_supported));

        nameTitleView.setValue(loginStatus);
        ((SwitchCompat) nameTitleView.findViewById(R.id.toggle)).setChecked(item.loggedIn);

        membersView.setName(membersView.getResources().getString(R.string.mlhg_members_title));
        // membersCount selects the plural form, and id then membersCount fill the format arguments
        // in that order, for example 7 and 3.
        membersView.setValue(membersView.getResources().getQuantityString(R.plurals.mlhg_members_description, membersCount, id, membersCount));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.call_groups_list_item, parent, false);

        return new CallGroupViewHolder(itemView);
    }

    public final class CallGroupViewHolder extends RecyclerView.ViewHolder {
        public static final int TYPE_ITEM = 0;
        public final SwitchSettingsView toggle;
        public final SettingsView container;
        public final Resources resources;

        public CallGroupViewHolder(View itemView) {
            super(itemView);
            toggle = itemView.findViewById(R.id.mlhgNameTitle);
            container = itemView.findViewById(R.id.mlhgMembers);
            // Resources are read once per holder, so each bind does not look them up again.
            this.resources = itemView.getContext().getResources();
        }
    }

    public static final class CallGroupDiffCallback extends androidx.recyclerview.widget.DiffUtil.ItemCallback {

        @Override
        public boolean areContentsTheSame(Object oldObject, Object newObject) {
            CallGroupsState.LoginState oldItem = (CallGroupsState.LoginState) oldObject;
            CallGroupsState.LoginState newItem = (CallGroupsState.LoginState) newObject;
            // True only when the old and new items are equal.
            return Objects.equals(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(Object oldObject, Object newObject) {
            CallGroupsState.LoginState oldItem = (CallGroupsState.LoginState) oldObject;
            CallGroupsState.LoginState newItem = (CallGroupsState.LoginState) newObject;
            // Rows match by name alone, so a renamed group counts as a new row, while two groups
            // with the same name count as one.
            return Objects.equals(oldItem.name, newItem.name);
        }
    }
}
