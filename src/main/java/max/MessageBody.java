package max;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The body file of one message (a voicemail's audio, a fax's pages) in the mailbox cache, and its
 * download: createCopier gives the task that writes the body into the file, and the body is told
 * how it went. A player registers with setDownloadCallback to follow the download.
 */
public abstract class MessageBody implements DownloadCallback {
    public static final AppLog2 LOG = new AppLog2(MessageBody.class);

    public final long id;
    public File file;
    public final MessageIndex messageStore;
    /** Whether the whole body is in the file. */
    public volatile boolean downloaded;
    /** Set when the last download ended normally. */
    public volatile boolean complete;
    /** Downloads of the same body share this lock name, so only one runs at a time. */
    public final String lockName;
    public DownloadCallback downloadCallback;

    public MessageBody(long id, File file, boolean downloaded, MessageIndex messageStore) {
        this.id = id;
        this.file = file;
        this.downloaded = downloaded;
        this.messageStore = messageStore;
        this.lockName = "message-body-" + id;
    }

    /** The task that writes the body read from the stream into the destination file. */
    public abstract DownloadTaskBase createSource(InputStream in, ReadWriteFile destination, long contentLength)
            throws IOException;

    public final DownloadTaskBase createCopier(InputStream in, DownloadLock lock, long contentLength) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        DownloadTaskBase task = createSource(in, ReadWriteFile.Companion.open(file), contentLength);
        task.callback = this;
        return task;
    }

    /** Re-reads from the store whether the body is downloaded and its file still there. */
    public final synchronized void refresh() {
        downloaded = messageStore.isCached(id) && file.isFile();
    }

    public final synchronized void setDownloadCallback(DownloadCallback callback) {
        this.downloadCallback = callback;
    }

    /** Throws away a partly written body. */
    public final synchronized void discardDownload() {
        downloaded = false;
        file.delete();
        messageStore.clearCached(id);
    }

    @Override
    public synchronized boolean onProgress(long bytesDownloaded, long totalSize) {
        return downloadCallback != null && downloadCallback.onProgress(bytesDownloaded, totalSize);
    }

    @Override
    public synchronized void onStarted() {
        if (downloadCallback != null) {
            downloadCallback.onStarted();
        }
    }

    @Override
    public synchronized void onDownloadComplete() {
        complete = true;
        downloaded = true;
        messageStore.setCached(id);
        if (downloadCallback != null) {
            downloadCallback.onDownloadComplete();
        }
    }

    @Override
    public synchronized void onDownloadFailed() {
        complete = false;
        if (downloadCallback != null) {
            downloadCallback.onDownloadFailed();
        }
    }
}
