/*
 * Forwards a video message by email once its video file is ready, and runs as a Runnable. The
 * constructor only stores what the forward needs. run() clears the adapter's pending forward job
 * first, then turns the file into an attachment URI with the adapter's builder and hands
 * everything to the adapter's forwardMessage.
 */
package max;

import com.cysadex.analytics.Analytics;

import java.io.File;

/**
 * Forwards a video message as an email once its video file has been downloaded.
 */
public final class ForwardAsEmailAction implements Runnable {
    public final MessageCursorAdapter adapter;
    public final File videoFile;
    public final MessageBody message;
    public final String fullTime;
    public final String shortTime;
    public final String targetName;
    public final Analytics analytics;

    public ForwardAsEmailAction(MessageCursorAdapter adapter, File videoFile, MessageBody message, String fullTime,
                                String shortTime, String targetName, Analytics analytics) {
        this.adapter = adapter;
        this.videoFile = videoFile;
        this.message = message;
        this.fullTime = fullTime;
        this.shortTime = shortTime;
        this.targetName = targetName;
        this.analytics = analytics;
    }

    @Override
    public void run() {
        adapter.pendingForwardJob = null;
        adapter.forwardMessage(message, adapter.getAttachmentUriBuilder().toUri(videoFile), fullTime, shortTime,
            targetName, analytics);
    }
}
