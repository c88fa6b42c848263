package max;

/**
 * One line of the LogBuffer; entries are reused once the ring overwrites them.
 */
public final class LogEntry {
    public long timestamp;
    public int priority;
    public String tag = "";
    public String message = "";
    public int tid;
    public long threadId;
}
