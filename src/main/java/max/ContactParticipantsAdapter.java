/*
 * Shows a list of contacts in a RecyclerView, with each row giving the name, initials, a presence
 * indicator and status text, and a picture. The rows come from an AsyncListDiffer, which compares
 * each new list with the old one through diffCallback and passes the resulting insert, remove and
 * change notifications to this adapter. onCreateViewHolder builds one row type. onBindViewHolder
 * fills it from the differ's current list, attaches a click listener built from itemClickListener
 * and starts an image load keyed by the contact id.
 */
package max;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ContactParticipantsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final AppLog2 log = new AppLog2(ContactParticipantsAdapter.class);
    /**
     * A single instance is shared by every adapter through the differ config. It decides which
     * rows the differ reports as the same item, and which of those changed.
     */
    public static final DiffUtil.ItemCallback<Contact> diffCallback = new DiffUtil.ItemCallback<Contact>(){

        @Override
        public boolean areContentsTheSame(Contact oldItem, Contact newItem) {
            if (Intrinsics.areEqual(oldItem.displayContact.displayName, newItem.displayContact.displayName)) {
                ContactPresence contactPresence = oldItem.presence;
                Integer newItemLevel = null;
                PresenceStatus presenceStatus;
                Integer oldItemLevel;
                if (contactPresence != null && (presenceStatus = contactPresence.getBadge()) != null) {
                    oldItemLevel = presenceStatus.getLevel();
                } else {
                    oldItemLevel = null;
                }
                ContactPresence newPresence = newItem.presence;
                if (newPresence != null) {
                    PresenceStatus newStatus = newPresence.getBadge();
                    if (newStatus != null) {
                        newItemLevel = newStatus.getLevel();
                    }
                }
                if (Intrinsics.areEqual(oldItemLevel, newItemLevel)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean areItemsTheSame(Contact oldItem, Contact newItem) {
            // Identity rests on the display contact id alone, so a renamed contact with the same
            // id is reported as a change, not as a removal plus an insert.
            return Intrinsics.areEqual(oldItem.displayContact.id, newItem.displayContact.id);
        }
    };
    /**
     * This is read at bind time, so assigning a new listener only affects rows bound after that.
     */
    public Function1<? super Integer, Unit> itemClickListener;
    /**
     * Owns the displayed list. New lists go through the differ, which works out the difference and
     * then notifies this adapter through AdapterListUpdateCallback.
     */
    public final AsyncListDiffer<Contact> differ = new AsyncListDiffer<>(new AdapterListUpdateCallback(this),
            new AsyncDifferConfig.Builder<>(ContactParticipantsAdapter.diffCallback).build());

    @Override
    public int getItemCount() {
        // The count is taken from the same current list that onBindViewHolder indexes, so
        // positions always fall within it.
        return this.differ.getCurrentList().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ContactViewHolder holder = (ContactViewHolder)viewHolder;
        PresenceStatus presenceStatus;
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object object = this.differ.getCurrentList().get(position);
        Intrinsics.checkNotNullExpressionValue(object, "differ.currentList[position]");
        Contact contactGroup = (Contact)object;
        Function1<? super Integer, Unit> listener = this.itemClickListener;
        Intrinsics.checkNotNullParameter(contactGroup, "contact");
        // The click listener is set again on every bind because holders are recycled across
        // positions. It receives the listener held at this moment together with the holder.
        holder.itemView.setOnClickListener(new ContactClickListener(listener, holder));
        String stringValue = contactGroup.displayContact.displayName;
        holder.contactName.setText(stringValue);
        // Initials are derived from the same display name shown in the name field.
        holder.initialsView.setText(ContactDisplayUtils.getInitials(stringValue));
        ContactPresence contactPresence = contactGroup.presence;
        if (contactPresence == null) {
            presenceStatus = null;
        } else {
            presenceStatus = contactPresence.getBadge();
        }
        // Without a badge, the indicator level and the status text are cleared on this holder.
        if (presenceStatus != null) {
            holder.presenceIndicator.setImageLevel(presenceStatus.getLevel());
            holder.itemText.setText(presenceStatus.getStatusText());
        } else {
            holder.presenceIndicator.setImageLevel(0);
            holder.itemText.setText("");
        }
        // stringValue is reused here to hold the contact id, which names the image to load and
        // tags the log line.
        stringValue = contactGroup.displayContact.id;
        CallToneLog.log("Load contact image for: ", stringValue, log);
        ImageView contactPicture = holder.contactPicture;
        ContactImageCallback callback = new ContactImageCallback(holder);
        if (contactPicture == null) return;
        // The load gets the id, the target view and a callback tied to this holder.
        ImageLoader.INSTANCE.load(stringValue, contactPicture, true, callback);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // viewType is ignored, so every row uses the same holder and layout.
        return new ContactViewHolder(parent);
    }

    /**
     * Inflates the participant row without attaching it to the parent, since RecyclerView attaches
     * rows itself. It caches each child view once so that binding does no lookups.
     */
    public static final class ContactViewHolder
    extends RecyclerView.ViewHolder {
        public static final int viewType = 0;
        public final ImageView contactPicture;
        public final FrameLayout contactPictureContainer;
        public final TextView contactName;
        public final TextView initialsView;
        public final TextView itemText;
        public final ImageView presenceIndicator;

        public ContactViewHolder(ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.im_view_participants_list_item, viewGroup, false));
            View view = this.itemView.findViewById(R.id.contactPicture);
            // Each lookup is checked right away, so a layout missing one of these ids throws while
            // the holder is being built rather than later during binding.
            Intrinsics.checkNotNullExpressionValue(view, "itemView.contactPicture");
            this.contactPicture = (ImageView)view;
            view = this.itemView.findViewById(R.id.contactPictureContainer);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.contactPictureContainer");
            this.contactPictureContainer = (FrameLayout)view;
            view = this.itemView.findViewById(R.id.contactName);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.contactName");
            this.contactName = (TextView)view;
            view = this.itemView.findViewById(R.id.invite_participants_contact_item_initials);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.invite_participants_contact_item_initials");
            this.initialsView = (TextView)view;
            view = this.itemView.findViewById(R.id.itemText);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.itemText");
            this.itemText = (TextView)view;
            view = this.itemView.findViewById(R.id.presenceIndicator);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.presenceIndicator");
            this.presenceIndicator = (ImageView)view;
        }
    }
}
