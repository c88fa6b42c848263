package max;

import android.net.Uri;

/**
 * The mailbox provider's content URI: the data of MAILBOXES_CHANGED broadcasts and, with a mailbox
 * id appended, of AccRemoved broadcasts.
 */
public final class MailboxContract {
    public static final MailboxContract instance = new MailboxContract();
    public static final String AUTHORITY = "com.cysadex.cp.New_Horizon_Communications_1216";
    public static final Uri contentUri = Uri.parse("content://" + AUTHORITY + "/mailboxes");
}
