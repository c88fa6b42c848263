/*
 * Mirrors logs from channel groups into parallel groups whose names end in "/one", turning each
 * accepted log into collector entries before queueing. Group setup, removal and clearing are
 * forwarded to the sender with the suffixed name, and group names already ending in "/one" are
 * skipped, so mirroring never nests. Per-key client state supplies a random local id and a rising
 * sequence number, and disabling the channel resets it.
 */
package max;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class OneCollectorChannel extends ChannelListenerBase {

    /**
     * Per-key state: a random local id and the last sequence number issued for that key.
     */
    public static class ClientState {
        public final String installId;
        public long sequence;

        public ClientState(String installId) {
            this.installId = installId;
        }
    }

    public final LogFactoryRegistry collectors;
    public final Map<String, ClientState> clientStates = new HashMap<>();
    public final LogChannel sender;
    public final UUID installId;
    public final ChannelManager2 channelKey;

    public OneCollectorChannel(LogChannel sender, LogFactoryRegistry collectors, HttpEngine engine, UUID installId) {
        channelKey = new OneCollectorSender(engine, collectors);
        this.sender = sender;
        this.collectors = collectors;
        this.installId = installId;
    }

    public static String withOneSuffix(String groupName) {
        return UrlBuilder.concat(groupName, "/one");
    }

    public static boolean isLoggable(Log log) {
        // Plain LogEntry instances and logs with no targets are rejected, so enqueue ignores them.
        return !(log instanceof LogEntry) && !log.getTargets().isEmpty();
    }

    @Override
    public boolean accepts(Log log) {
        return isLoggable(log);
    }

    @Override
    public void sendBatch(String groupName, LogChannel.GroupListener listener, long delay) {
        if (groupName.endsWith("/one")) {
            // Skip groups that already carry the suffix
            return;
        }
        String oneGroupName = withOneSuffix(groupName);
        ((DefaultLogChannel) sender).addGroup(oneGroupName, 50, delay, 2, channelKey, listener);
    }

    @Override
    public void deleteLogs(String groupName) {
        if (groupName.endsWith("/one")) {
            // Skip groups that already carry the suffix
            return;
        }
        ((DefaultLogChannel) sender).removeGroup(withOneSuffix(groupName));
    }

    @Override
    public void enqueue(Log log, String groupName, int flags) {
        if (!isLoggable(log)) {
            return;
        }
        Collection<LogEntry> entries;
        try {
            // The factory is picked by log type; if it rejects the log with
            // IllegalArgumentException, the whole log is dropped with an error message.
            LogFactory collector = (LogFactory) collectors.factories.get(log.getType());
            entries = collector.toEntries(log);
        } catch (IllegalArgumentException e) {
            AppLog.error("AppCenter", "Cannot send a log to one collector: " + e.getMessage());
            return;
        }
        // Sequence numbers follow entry order per key; example: two entries for the same new key
        // get sequences 1 and 2 under one fresh local id.
        for (LogEntry entry: entries) {
            entry.flags = (long) flags;

            ClientState state = clientStates.get(entry.key);
            if (state == null) {
                state = new ClientState(UUID.randomUUID().toString());
                clientStates.put(entry.key, state);
            }
            SdkInfo ext = entry.extensions.sdk;
            ext.localId = state.installId;
            ext.sequence = ++state.sequence;
            ext.installId = installId;
        }
        // Entries are queued only after all are stamped, each under the suffixed group with the
        // original flags.
        String oneGroupName = withOneSuffix(groupName);
        for (LogEntry entry: entries) {
            ((DefaultLogChannel) sender).enqueue(entry, oneGroupName, flags);
        }
    }

    @Override
    public void cancelGroup(String groupName) {
        if (groupName.endsWith("/one")) {
            // Skip groups that already carry the suffix
            return;
        }
        String oneGroupName = withOneSuffix(groupName);
        ((DefaultLogChannel) sender).clear(oneGroupName);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling forgets every key, so after re-enabling each key gets a new local id and its
        // sequence restarts at 1.
        if (!enabled) {
            clientStates.clear();
        }
    }
}
