package max;

import java.io.IOException;

/**
 * Copies a downloaded message body into its file. run() does the copy and reports through
 * notifyProgress, notifySuccess and notifyFailure to the callback, which is the body.
 */
public abstract class DownloadTaskBase {
    public DownloadCallback callback;
    /** The body being downloaded. */
    public MessageBody listener;

    public abstract void run() throws IOException;

    public final void copy() throws IOException {
        if (callback != null) {
            callback.onStarted();
        }
        run();
    }

    public final void notifySuccess() {
        if (callback != null) {
            callback.onDownloadComplete();
        }
    }

    public final void notifyFailure() {
        if (callback != null) {
            callback.onDownloadFailed();
        }
    }
}
