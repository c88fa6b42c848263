package max;

import kotlin.jvm.functions.Function0;

/**
 * Run after a whole folder changed (deleted, restored): brings the message cache back in step
 * with the database.
 */
public final class FolderCacheUpdate implements Function0<UnitSingleton> {
    public final MailboxCacheManager cacheManager;

    public FolderCacheUpdate(MailboxCacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    public UnitSingleton invoke() {
        cacheManager.getOrCreateCache().reconcile();
        return UnitSingleton.INSTANCE;
    }
}
