/*
 * Adapts recipient rows to contact picking. Number choice is handed to ChooseNumberDialog, and the
 * listener holds the selection: it says which contacts count as selected and receives additions
 * and removals. Rows hide their icon, and every contact is selectable and never excluded.
 */
package max;

import androidx.fragment.app.FragmentActivity;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;

/**
 * Handler for selecting contacts in the address book. Checking a contact asks the user to choose
 * one of its numbers; unchecking it removes the contact from the selection.
 */
public final class SelectionHandler extends RecipientRow {
	
	public SelectionHandler(FragmentActivity host, Listener listener) {
	      super(true);
	      this.host = host;
	      this.listener = listener;
	   }
	
	@Override
	public void toggle(final Contact selected, final RecipientRow.Holder holder) {
		// The contact id is logged on every toggle, whether the contact is being added or removed.
		LogHelper.logConcatenated("Selected ", selected.displayContact.id, LOG);
		// A checked box leads to choosing a number first. An unchecked box removes the contact
		// right away, with no dialog.
		if (holder.checkBox.isChecked()) {
			ChooseNumberDialog.Companion.maybeShowDialog(
				  host,
				 selected.displayContact.id,
				 new ChooseNumberDialog.ChooseNumberCallback() {

					@Override
					public void onNumberChosen(String destination, String displayName) {
						Intrinsics.checkNotNullParameter(displayName, "displayName");
						// The listener learns of the selection only after a number is chosen.
						// displayName must be non-null, but it is not passed on.
						listener.onSelected(selected, destination);
					}

					@Override
					public void onCancelled() {
						// Cancelling unchecks the box again, so the row does not stay checked for
						// a contact the listener never received.
						holder.checkBox.setChecked(false);
					}
				 }, false
			  );
	   	} else {
	   		listener.onRemove(selected);
	   	}	
	}

	@Override
	public void bindIcon(Contact selected, RecipientRow.Holder holder) {
		holder.iconView.setVisibility(View.GONE);
		
	}

	@Override
	public boolean isSelected(Contact selected, RecipientRow.Holder holder) {
		// Selected state comes from the listener rather than the checkbox, so rows drawn later
		// match what the listener holds.
		return this.listener.canRemove(selected);
	}

	@Override
	public boolean isSelectable(Contact selected, RecipientRow.Holder holder) {
	    return true;
	}

	@Override
	public boolean isExcluded(Contact selected, RecipientRow.Holder holder) {
		return false;
	}
	
	public interface Listener {

		boolean canRemove(Contact contact);

		void onSelected(Contact contact, String fullNumber);

		void onRemove(Contact contact);

	   }
	
   public final FragmentActivity host;
   
   public final Listener listener;

   public final static AppLog2 LOG = new AppLog2(SelectionHandler.class);
}
