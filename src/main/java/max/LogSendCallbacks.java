/*
 * Handles the outcome of sending one batch of logs for a channel group. Both callbacks post their
 * work to the channel's handler, so the state changes run on that handler's thread. Each first
 * removes the batch from the group's pendingLogs, and if the batch is no longer there nothing
 * happens, so a second outcome for the same batch is ignored. Success deletes the batch's stored
 * log files and reports each log to the listener. Failure either counts the logs as pending again
 * or reports each as failed, then suspends the channel.
 */
package max;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class LogSendCallbacks implements ResultCallback2 {

    public final Channel channel;
    public final Channel.GroupState groupState;
    /**
     * Key of this batch in both the group's pendingLogs and, joined to the group name, the
     * persistence id map.
     */
    public final String batchId;

    public LogSendCallbacks(final Channel channel, final Channel.GroupState groupState, final String batchId) {
        this.channel = channel;
        this.groupState = groupState;
        this.batchId = batchId;
    }

    @Override
    public void onError(final Exception exception) {

        channel.handler.post(new Runnable() {

            @Override
            public final void run() {
                Objects.requireNonNull(channel);
                String groupName = groupState.groupName;
                // The removal doubles as the guard: null means the batch was already settled or
                // was never registered.
                List<LogItem> removedLogs = groupState.pendingLogs.remove(batchId);
                if (removedLogs != null) {
                    AppLog.error("AppCenter", ("Sending logs groupName=" + groupName + " id=" + batchId + " failed"), exception);
                    boolean recoverable = NetworkErrors.isRecoverable(exception);
                    // A recoverable error keeps the logs by adding their count back. For example,
                    // 3 removed logs with a pendingLogCount of 5 give 8.
                    if (recoverable) {
                        groupState.pendingLogCount = removedLogs.size() + groupState.pendingLogCount;
                    } else {
                        // For an unrecoverable error each log is reported to the listener, if one
                        // is set, as failed.
                        final LogChannel.GroupListener listener = groupState.listener;
                        if (listener != null) {
                            for (LogItem removedLog : removedLogs) {
                                listener.onFailure(removedLog, exception);
                            }
                        }
                    }
                    // suspended is cleared before suspend is called, and suspend gets true as its
                    // first argument only when the error is not recoverable.
                    channel.suspended = false;
                    channel.suspend(!recoverable, exception);
                }
            }
        });
    }

    @Override
    public void onSuccess(final CacheKey result) {
        channel.handler.post(new Runnable() {

            @Override
            public final void run() {
                Objects.requireNonNull(channel);
                List<LogItem> removedLogs = groupState.pendingLogs.remove(batchId);
                if (removedLogs != null) {
                    Persistence persistence = channel.database;
                    String groupName = groupState.groupName;
                    // Assumes the channel's persistence is a DatabasePersistence; any other type
                    // throws ClassCastException.
                    DatabasePersistence databasePersistence = (DatabasePersistence) persistence;
                    Objects.requireNonNull(databasePersistence);
                    AppLog.debug("AppCenter", "Deleting logs from the Persistence database for " + groupName + " with " + batchId);
                    AppLog.debug("AppCenter", "The IDs for deleting log(s) is/are:");
                    // Ids are keyed by group name followed directly by batch id, so group "g" and
                    // batch "b1" give "gb1". Removing them also drops the mapping.
                    List<Long> ids = databasePersistence.pendingIdsByBatch.remove(groupName + batchId);
                    File groupDirectory = databasePersistence.groupDirectory(groupName);
                    // A batch with no recorded ids deletes no files, but listeners are still told
                    // of success.
                    if (ids != null) {
                        for (Long id : ids) {
                            AppLog.debug("AppCenter", "\t" + id);
                            databasePersistence.deleteLogFile(groupDirectory, id);
                            databasePersistence.pendingIds.remove(id);
                        }
                    }
                    final LogChannel.GroupListener listener = groupState.listener;
                    if (listener != null) {
                        for (LogItem removedLog : removedLogs) {
                            listener.onSuccess(removedLog);
                        }
                    }
                    // The group is released only after the files are deleted and the listener has
                    // been notified. The failure path suspends the channel instead.
                    channel.releaseGroup(groupState);
                }
            }
        });
    }
}
