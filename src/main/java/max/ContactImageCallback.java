package max;

import android.view.View;
import kotlin.jvm.functions.Function1;

/**
 * Called by ImageLoader when a participant's picture has loaded or failed: the initials show only
 * while there is no picture.
 */
public final class ContactImageCallback implements Function1<Boolean, UnitSingleton> {
    public final ContactParticipantsAdapter.ContactViewHolder holder;

    public ContactImageCallback(ContactParticipantsAdapter.ContactViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public UnitSingleton invoke(Boolean loaded) {
        holder.initialsView.setVisibility(Boolean.TRUE.equals(loaded) ? View.GONE : View.VISIBLE);
        return UnitSingleton.INSTANCE;
    }
}
