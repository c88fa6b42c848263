/*
 * No-argument function for the cache manager to launch. It first has the manager remove stale
 * caches, then calls reconcile on each cache that getAllCaches returns, and returns Unit.
 */
package max;

import java.util.ArrayList;
import java.util.Objects;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * Used to run the reconcile method on all of the caches managed by MailboxCacheManager.
 */
public final class CacheReconcileAction extends Lambda implements Function0{
    public final MailboxCacheManager cacheManager;
    public Object invoke(){
        MailboxCacheManager.logger.info("Reconcile caches");
        this.cacheManager.removeStaleCaches();
        // The result of getAllCaches is cast without a check; an element that is not a
        // MessageCache fails with ClassCastException inside the loop.
        for (MessageCache cache : (ArrayList<MessageCache>) (ArrayList) this.cacheManager.getAllCaches()) {
            AppLog2 logger = MailboxCacheManager.logger;
            Objects.toString(cache);
            Objects.requireNonNull(logger);
            cache.reconcile();
        }
        return Unit.INSTANCE;
    }

    public CacheReconcileAction(MailboxCacheManager cacheManager) {
        // Arity 0 matches the Function0 interface.
        super(0);
        this.cacheManager = cacheManager;
    }
}
