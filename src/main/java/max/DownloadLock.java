/*
 * acquire counts the caller as a user of the name's shared entry, creating it if absent, then
 * blocks on its ReentrantLock outside the map's monitor; release drops the entry when its last
 * user leaves.
 */
package max;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A lock by name: acquire blocks while another thread holds the same name; release gives it up.
 */
public final class DownloadLock {
    public static final HashMap<String, DownloadLock> locks = new HashMap<>();

    public final String name;
    public final ReentrantLock lock = new ReentrantLock();
    public int users;

    public DownloadLock(String name) {
        this.name = name;
    }

    public static DownloadLock acquire(String name) {
        DownloadLock downloadLock;
        synchronized (locks) {
            downloadLock = locks.get(name);
            if (downloadLock == null) {
                downloadLock = new DownloadLock(name);
                locks.put(name, downloadLock);
            }
            downloadLock.users++;
        }
        downloadLock.lock.lock();
        return downloadLock;
    }

    /**
     * Must run on the acquiring thread, since ReentrantLock.unlock otherwise throws
     * IllegalMonitorStateException.
     */
    public final void release() {
        lock.unlock();
        synchronized (locks) {
            users--;
            if (users == 0) {
                locks.remove(name);
            }
        }
    }
}
