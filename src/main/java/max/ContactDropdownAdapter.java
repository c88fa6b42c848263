/*
 * Base CursorAdapter for a contact dropdown. It starts without a cursor, inflates a two-line row
 * in newView and caches the row's four child views in a ContactDropdownHolder tag. Subclasses
 * provide createRow and, as CursorAdapter requires, bindView. Two Koin lookups are wrapped in
 * synchronized Lazy fields: imManager resolves ChatPreferences and rosterRepository resolves
 * ImRosterRepository. convertToString returns an empty string for every cursor row.
 */
package max;

import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.CursorAdapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;
import org.koin.core.Koin;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import org.koin.core.component.KoinComponent;

/**
 * A dropdown adapter that shows contacts as two-line list items.
 * Subclasses implement {@link #createRow}.
 */
public abstract class ContactDropdownAdapter extends CursorAdapter implements KoinComponent {
    public final Context context;
    public final Lazy imManager;
    public final Lazy rosterRepository;
    /**
     * Holds the color int that ContextCompat.getColor resolves from the constructor's resource id,
     * or 0 when that id is 0.
     */
    public final int layoutResId;
    
    public ContactDropdownAdapter(Context context, int layoutResource) {
        // No cursor yet, and flags 0 register no content observer and no auto-requery. A cursor
        // must be supplied later, for example through changeCursor.
        super(context, null, 0);
        this.context = context;
        imManager = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new ContactDropdownLookupProvider(this, null, null));
        rosterRepository = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new ContactDropdownFormatterProvider(this, null, null));
        
        int idx = 0;
        // A resource id of 0 skips the lookup, so layoutResId stays 0.
        if (layoutResource != 0) {
            Object lock = ContextCompat.class;
            idx = ContextCompat.getColor(context, layoutResource);
        }
        layoutResId = idx;
    }
    
    
    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        
        // attachToRoot is false: the parent only supplies layout params, and the adapter's caller
        // adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.two_line_dropdown_list_item, parent, false);
        
        TextView bigText = (TextView)view.findViewById(android.R.id.text1);
        TextView smallText = (TextView)view.findViewById(android.R.id.text2);
        TextView initialsText = (TextView)view.findViewById(R.id.dropdown_list_contact_initials);
        FrameLayout typeLayout = (FrameLayout)view.findViewById(R.id.layout_contact_type);

        // The tag keeps the child views so binding a reused row does not repeat the findViewById
        // calls.
        view.setTag(new ContactDropdownHolder(bigText, smallText, initialsText, typeLayout));
        
        return view;
    }
    
    /**
     * Creates the row data for the given position.
     */
    public abstract Recipient createRow(int position);

    // Returns an empty string so that selecting an entry adds nothing to the text box.
    @Override
    public CharSequence convertToString (Cursor cursor) {
        return "";
    }

    /**
     * Value holder for the four views of one dropdown row. equals and hashCode compare all four
     * fields in order.
     */
    public static final class ContactDropdownHolder {
        public final TextView big;
        public final TextView small;
        public final TextView initials;
        public final FrameLayout type;

        @Override
        public String toString() {
            return "Holder(big=" + big + ", small=" + small + ", initials=" + initials + ", type=" + type + ")";
        }

        @Override
        public int hashCode() {
            // Folds the four field hashes in order as ((big*31+small)*31+initials)*31+type. For
            // field hashes 1, 2, 3 and 4: 31, then 1023, then 31806, then 31810.
            int result = big.hashCode() * 31;
            result = (small.hashCode() + result) * 31;
            result = (initials.hashCode() + result) * 31;
            return type.hashCode() + result;
        }

        @Override
        public boolean equals(Object other) {
            // The same reference is equal at once. Otherwise all four fields must match pairwise
            // through Intrinsics.areEqual.
            if (this != other) {
                if (other instanceof ContactDropdownAdapter.ContactDropdownHolder) {
                    ContactDropdownAdapter.ContactDropdownHolder holder = (ContactDropdownAdapter.ContactDropdownHolder)other;
                    if (Intrinsics.areEqual(big, holder.big) && Intrinsics.areEqual(small, holder.small) && Intrinsics.areEqual(initials, holder.initials) && Intrinsics.areEqual(type, holder.type)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public ContactDropdownHolder(TextView big, TextView small, TextView initials, FrameLayout type) {
            this.big = big;
            this.small = small;
            this.initials = initials;
            this.type = type;
        }
    }
}
