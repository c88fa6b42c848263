/*
 * Holds what chat syncing works with: an item repository, a statistics store and a callback
 * interface. The caller implements the callbacks to expose chats, connection state, logging and
 * error reporting. Each instance also gets its own random id prefix when it is constructed.
 */
package max;

import max.FeatureFlag.DefaultStore;
import java.util.Random;

import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smackx.muc.MultiUserChat;
import kotlin.jvm.internal.Intrinsics;

public final class ChatSyncHelper {
    public static final AppLog2 LOG = new AppLog2(ChatSyncHelper.class);
    public final ChatCallbacks callbacks;
    public final String idPrefix;
    public final DefaultStore imStatisticsRepository;
    public final ItemRepository itemRepository;

    /**
     * Lets the helper reach the connection: look up a Chat or MultiUserChat by string, check
     * whether it is connected, log a message and report exceptions.
     */
    public interface ChatCallbacks {
        Chat getChat(String str);

        MultiUserChat getMultiUserChat(String str);

        boolean isConnected();

        void logMessage(String str);

        void onException(Exception exc);
    }

    /**
     * Only the two repositories are null-checked, so a null chatCallbacks is accepted.
     */
    public ChatSyncHelper(ItemRepository itemRepository, ChatCallbacks chatCallbacks, DefaultStore imStatisticsRepository) {
        Intrinsics.checkNotNullParameter(itemRepository, "itemRepository");
        Intrinsics.checkNotNullParameter(imStatisticsRepository, "imStatisticsRepository");
        this.itemRepository = itemRepository;
        this.callbacks = chatCallbacks;
        this.imStatisticsRepository = imStatisticsRepository;
        // A random long 123 gives "123_"; Math.abs returns Long.MIN_VALUE unchanged, so a leading
        // minus sign can occur.
        this.idPrefix = Math.abs(new Random().nextLong()) + "_";
    }
}
