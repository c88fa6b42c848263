/*
 * Keeps one Timer per conversation id in a map guarded by synchronizing on the map itself, and
 * removes conversations from the item repository.
 */
package max;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;

public final class ConversationTimerManager {
    public static final AppLog2 LOG = new AppLog2(ConversationTimerManager.class);

    public final ItemRepository itemRepository;

    public final Map<String, Timer> timersByConversation;

    public ConversationTimerManager(ItemRepository itemRepository) {
        this.itemRepository = itemRepository;
        timersByConversation = new HashMap<>();
    }

    /**
     * Runs under the map's lock; the timer is cancelled before its entry is dropped, and the
     * repository removal happens even when no timer was registered.
     */
    public final void removeConversation(String conversationId) {
            synchronized (this.timersByConversation) {
                Timer timer = this.timersByConversation.get(conversationId);
                if (timer != null) {
                    timer.cancel();
                    this.timersByConversation.remove(conversationId);
                }
                this.itemRepository.removeConversation(conversationId);
                AppLog2 log = LOG;
                PiiRedactor.instance.hash(conversationId);
                Objects.requireNonNull(log);
            }

    }
}
