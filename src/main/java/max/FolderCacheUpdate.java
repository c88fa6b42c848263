package max;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * Run after a whole folder changed (deleted, restored): brings the message cache back in step
 * with the database.
 */
public final class FolderCacheUpdate implements Function0<Unit> {
    public final MailboxCacheManager cacheManager;

    public FolderCacheUpdate(MailboxCacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    public Unit invoke() {
        cacheManager.getOrCreateCache().reconcile();
        return Unit.INSTANCE;
    }
}
