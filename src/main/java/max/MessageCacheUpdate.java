package max;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * Run after one message was deleted or restored, which clears its body_downloaded: drops its
 * cached body files.
 */
public final class MessageCacheUpdate implements Function0<Unit> {
    public final MailboxCacheManager cacheManager;
    public final long messageId;

    public MessageCacheUpdate(MailboxCacheManager cacheManager, long messageId) {
        this.cacheManager = cacheManager;
        this.messageId = messageId;
    }

    @Override
    public Unit invoke() {
        cacheManager.getOrCreateCache().deleteBodies(messageId);
        return Unit.INSTANCE;
    }
}
