package max;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.context.GlobalContext;

/**
 * How a row of a recipient list behaves when a contact is ticked: subclasses decide whether a
 * contact can be selected, what ticking it adds and which icon the row shows.
 */
public abstract class RecipientRow implements KoinComponent {

    /** Whether the user may pick one of a contact's numbers when ticking it. */
    public final boolean allowPicker;

    /** The checkbox of a row whose recipient is still being picked, or null. */
    public CheckBox pendingCheckBox;

    protected RecipientRow(boolean allowPicker) {
        this.allowPicker = allowPicker;
    }

    @Override
    public Koin getKoin() {
        return GlobalContext.INSTANCE.get();
    }

    /** The row's checkbox was clicked and already shows the new state. */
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
