package max;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/** The counts the app shows on its icon, which come from its posted notifications. */
public final class BadgeStore implements ClearableStore {
    private final Context context;

    public BadgeStore(Context context) {
        this.context = context;
    }

    @Override
    public void clear() {
        NotificationManagerCompat.from(context).cancelAll();
    }
}
