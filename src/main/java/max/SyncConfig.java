/*
 * Groups sync settings as public mutable fields with set starting values; createdTime is read from
 * the system clock when each instance is constructed.
 */
package max;

public class SyncConfig {
    public String tag;
    public int retryCount = 2;
    public int maxRetries = 5;
    public boolean enabled = false;
    public CompressionMethod mode = CompressionMethod.NONE;
    public long createdTime = System.currentTimeMillis();
    public long expiresAt = -1;
    public boolean active = true;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
