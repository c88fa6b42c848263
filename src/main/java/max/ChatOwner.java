package max;

import java.util.ArrayList;
import java.util.List;

/**
 * The callbacks waiting on one IM connection attempt. While connecting, later requests only add
 * their callback; the attempt's result then reaches all of them (NotificationUpdateTask type 0),
 * and the listener is alerted when the chat server could not be reached.
 */
public final class ChatOwner {
    public static final AppLog2 LOG = new AppLog2(ChatOwner.class);
    public final BooleanListener listener;
    /** Guarded by itself, like connecting. */
    public final List<ImConnectionManager.ResultCallback> pendingCallbacks = new ArrayList<>();
    public boolean connecting;

    public ChatOwner(BooleanListener listener) {
        this.listener = listener;
    }
}
