package max;

/**
 * Told about the download of a message body: when it starts, how far it has got, and how it ends.
 * onProgress returns true to cancel the download.
 */
public interface DownloadCallback {
    boolean onProgress(long bytesDownloaded, long totalSize);

    default void onStarted() {
    }

    /** The download ended, whether it completed or failed. */
    default void onFinished() {
    }

    default void onDownloadComplete() {
        onFinished();
    }

    default void onDownloadFailed() {
        onFinished();
    }
}
