package max;

import android.view.View;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Called by ImageLoader when a participant's picture has loaded or failed: the initials show only
 * while there is no picture.
 */
public final class ContactImageCallback implements Function1<Boolean, Unit> {
    public final ContactParticipantsAdapter.ContactViewHolder holder;

    public ContactImageCallback(ContactParticipantsAdapter.ContactViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public Unit invoke(Boolean loaded) {
        holder.initialsView.setVisibility(Boolean.TRUE.equals(loaded) ? View.GONE : View.VISIBLE);
        return Unit.INSTANCE;
    }
}
