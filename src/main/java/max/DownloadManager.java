package max;

/**
 * The voicemail service's message manager: MessageManager, plus the playing mark that keeps a
 * message's files in use and the reset of a folder's local state at logout.
 */
public interface DownloadManager extends MessageManager {
    void setPlaying(long messageId, boolean playing);

    void reset(int folder, boolean notify);
}
