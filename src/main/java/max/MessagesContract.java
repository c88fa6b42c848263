package max;

import android.net.Uri;

/**
 * The message URIs of the mailbox provider that MESSAGES_CHANGED broadcasts carry: the inbox
 * (folder 1) and all messages (any other folder).
 */
public final class MessagesContract {
    public static final MessagesContract INSTANCE = new MessagesContract();
    public static final Uri MESSAGES_URI = Uri.parse("content://" + MailboxContract.AUTHORITY + "/messages/inbox");
    public static final Uri ALT_MESSAGES_URI = Uri.parse("content://" + MailboxContract.AUTHORITY + "/messages");
}
