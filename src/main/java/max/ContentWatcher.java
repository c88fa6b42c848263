package max;

import android.content.ContentResolver;

/**
 * Watches content through a ContentResolver; ActionRunnable unregisters its observers from it.
 */
public final class ContentWatcher {
    public final ContentResolver contentResolver;

    public ContentWatcher(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }
}
