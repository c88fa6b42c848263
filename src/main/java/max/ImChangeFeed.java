package max;

import android.content.ContentResolver;

/**
 * The source of a stream that ticks whenever the IM provider's conversations change: CallbackAdapter
 * (kind 5) registers an observer on its resolver on subscription, and ObserverCleanup removes it.
 */
public final class ImChangeFeed {
    public final ContentResolver contentResolver;

    public ImChangeFeed(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }
}
