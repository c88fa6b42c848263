/*
 * Handles the MEDIA_MOUNTED broadcast. It logs each matching mount and, only when the intent's
 * read-only extra is false, has the cache manager launch a CacheReconcileAction.
 */
package max;

import android.content.Context;
import android.content.Intent;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class MediaMountedReceiver extends ActionReceiver {
    public final MailboxCacheManager cacheManager;
    @Override
    public void onReceive(Context context, Intent intent){
        Intrinsics.checkNotNullParameter(context, "context");
        // A null intent or a different action matches nothing and is ignored.
        if (Intrinsics.areEqual(action, intent == null ? null : intent.getAction())) {
            MailboxCacheManager cacheManager = this.cacheManager;
            // A missing extra defaults to true, so the media is treated as read-only and no
            // reconcile starts.
            boolean extraValue = intent.getBooleanExtra("read-only", true);
            Objects.requireNonNull(cacheManager);
            MailboxCacheManager.logger.info("Media was mounted");
            if (!extraValue) {
                cacheManager.launch(new CacheReconcileAction(cacheManager));
            }
        }
    }

    public MediaMountedReceiver(MailboxCacheManager mailboxCacheManager) {
        super("android.intent.action.MEDIA_MOUNTED");
        this.cacheManager = mailboxCacheManager;
    }
}
