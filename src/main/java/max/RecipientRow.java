package max;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

import java.util.HashMap;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.context.GlobalContext;

/**
 * How a row of a recipient list behaves when a contact is ticked: subclasses decide whether a
 * contact can be selected, what ticking it adds and which icon the row shows. It is the adapter
 * of the recipient list: each row shows a contact with a checkbox.
 */
public abstract class RecipientRow extends ListAdapter<Contact, RecipientRow.Holder> implements KoinComponent {

    /** Whether the user may pick one of a contact's numbers when ticking it. */
    public final boolean allowPicker;

    /** The checkbox of a row whose recipient is still being picked, or null. */
    public CheckBox pendingCheckBox;

    protected RecipientRow(boolean allowPicker) {
        super(ContactListAdapter.Companion.getDIFF_CALLBACK());
        this.allowPicker = allowPicker;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_and_checkbox_view, parent, false);
        return new Holder(row, row.findViewById(R.id.checkbox), row.findViewById(R.id.checkbox_title),
            row.findViewById(R.id.checkbox_icon));
    }

    /** Shows the contact's name, its numbers and chat address, and whether it is ticked. */
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Contact contact = getItem(position);
        holder.textField.setText(contact.displayContact.displayName);
        holder.address = contact.getChatAddress();
        holder.numbers = new HashMap<>();
        for (String number : contact.getNumbers()) {
            holder.numbers.put(number, number);
        }
        holder.checkBox.setChecked(isSelected(contact, holder));
        bindIcon(contact, holder);
        // The row is the click target (the checkbox inside it is not clickable): a tap ticks or unticks it
        holder.itemView.findViewById(R.id.checkbox_clickable_area).setOnClickListener(v -> {
            holder.checkBox.toggle();
            toggle(contact, holder);
        });
    }

    @Override
    public Koin getKoin() {
        return GlobalContext.INSTANCE.get();
    }

    /** The row was tapped and its checkbox already shows the new state. */
    public abstract void toggle(Contact contact, Holder holder);

    public abstract void bindIcon(Contact contact, Holder holder);

    public abstract boolean isSelected(Contact contact, Holder holder);

    public abstract boolean isExcluded(Contact contact, Holder holder);

    public abstract boolean isSelectable(Contact contact, Holder holder);

    /** The views and addresses of one recipient row. */
    public static class Holder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;
        public final TextView textField;
        public final ImageView iconView;

        /** The contact's chat address, or null. */
        public String address;

        /** The contact's numbers by type label, or null. */
        public HashMap<String, String> numbers;

        public Holder(View itemView, CheckBox checkBox, TextView textField, ImageView iconView) {
            super(itemView);
            this.checkBox = checkBox;
            this.textField = textField;
            this.iconView = iconView;
        }
    }
}
