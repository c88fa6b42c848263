package max;

import android.content.Context;
import android.net.Uri;

import com.cysadex.im.IMProvider;
import com.cysadex.im.MessageNotifier;

/**
 * The IM notifications that the connection drives: the chat message and contact request
 * notifications of MessageNotifier, and the typing and presence indicators that the chat screens
 * read through the IM provider.
 */
public final class ImNotificationManager {
    public final Context context;
    /** The chat message notification (unacknowledged messages). */
    public final MessageNotifier.ChannelState chatNotifier;
    /** The contact request notification (unacknowledged roster requests). */
    public final MessageNotifier.ChannelState rosterNotifier;
    public final IndicatorNotifier typingNotifier;
    public final IndicatorNotifier presenceNotifier;

    public ImNotificationManager(Context context, MessageNotifier messageNotifier) {
        this.context = context;
        this.chatNotifier = messageNotifier.getChatState();
        this.rosterNotifier = messageNotifier.getRosterState();
        this.typingNotifier = new IndicatorNotifier(context, IMProvider.chatUri);
        this.presenceNotifier = new IndicatorNotifier(context, IMProvider.rosterUri);
    }

    /** Brings both notifications in line with what is stored, without alerting the user. */
    public void refresh() {
        chatNotifier.requestUpdate(false);
        rosterNotifier.requestUpdate(false);
    }

    /**
     * An indicator the chat screens show from the rows under a provider URI; a change of its state
     * tells the observers of that URI to read them again.
     */
    public static final class IndicatorNotifier {
        private final Context context;
        private final Uri uri;
        private boolean enabled;

        public IndicatorNotifier(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;
        }

        public synchronized void setEnabled(boolean enabled) {
            if (this.enabled != enabled) {
                this.enabled = enabled;
                context.getContentResolver().notifyChange(uri, null);
            }
        }
    }
}
