package max;

import android.database.Cursor;
import android.net.Uri;

/**
 * What the message screens ask of the mailbox's messages: the list queries, read and delete
 * state, and the message bodies. MessageRepository implements it.
 */
public interface MessageManager {
    MessageBody getMessageBody(long messageId);
    void markAllRead();
    String getCommPortalId(long messageId);
    void clearPriority();
    Cursor queryAll();
    StreamCacheEntry getFax(long messageId);
    void deleteAll(int folder);
    Cursor queryFolder(int folder);
    void clearInUse();
    void markInUse(long messageId);
    void requestPriorityDownload(long messageId, boolean downloadAttachment);
    long countMessages();
    Uri getMessageUrl(int limitFileDownloadBytes, long messageId);
    void deleteMessage(int folder, long messageId);
    void undeleteMessage(long messageId);
    void undeleteAll();
    void setFolderVisible(int folder, boolean visible);
    void refreshMailbox(int folder, boolean sync);
    Cursor queryUnfiltered();
    Cursor queryInbox();
    Cursor queryAllFolders();
    void markRead(int folder, long messageId, boolean read);
    Cursor queryById(long messageId);
}
