package max;

/**
 * The AES extra data record that HeaderEncoder.createHeader fills for an entry: the AES version,
 * the key strength mode and the entry's actual compression method (SyncConfig.retryCount).
 */
public class ZipLocalHeader {
    public int version;
    public int mode;
    public int retryCount;
}
