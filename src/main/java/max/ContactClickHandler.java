/*
 * Kotlin one-argument lambda that opens the contact details screen for the participant at a given
 * list position. The fragment's read-only flag is passed on to that screen.
 */
package max;

import android.content.Context;
import android.content.Intent;

import com.cysadex.contacts.frontend.ContactDetailsActivity;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ContactClickHandler extends Lambda<Unit> implements Function1<Integer, Unit> {

    public final GroupContactDetailsFragment fragment;
    public final ContactParticipantsAdapter adapter;

    @Override
    public Unit invoke(Integer p1) {
        // The position indexes the adapter's current list, so an out-of-range position throws.
        int position = ((Number) p1).intValue();
        Context context = this.fragment.requireActivity();
        Object item = this.adapter.differ.getCurrentList().get(position);
        String displayContactId = ((Contact) item).displayContact.id;
        // The flag is read at click time, so the screen that opens gets the fragment's current
        // setting.
        boolean readOnly = this.fragment.readOnly;
        Intent intent = new Intent(context, ContactDetailsActivity.class);
        intent.putExtra("prevent chat", false);
        intent.putExtra("inhibit_click_handler", false);
        intent.putExtra("read only", readOnly);
        intent.setFlags(67108864);
        intent.putExtra("DisplayContactId", displayContactId);
        context.startActivity(intent);
        return kotlin.Unit.INSTANCE;
    }

    public ContactClickHandler(GroupContactDetailsFragment fragment, ContactParticipantsAdapter adapter) {
        // Lambda is given arity 1, which matches Function1.
        super(1);
        this.fragment = fragment;
        this.adapter = adapter;
    }
}
