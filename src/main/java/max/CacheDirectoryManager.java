package max;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * The directories that hold the mailboxes' message bodies: one directory a mailbox number under
 * the app's external files directory (the internal one while no external storage is mounted).
 */
public final class CacheDirectoryManager {
    public final Context context;

    public CacheDirectoryManager(Context context) {
        this.context = context;
    }

    public final File getCacheRoot(Context context) {
        File external = context.getExternalFilesDir(null);
        return external != null ? external : context.getFilesDir();
    }

    public final boolean isFilePresent(File file) {
        return file != null && file.isFile();
    }

    /** Deletes the file, or the directory with everything in it. */
    public final void delete(File file) throws IOException {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("Failed to delete " + file);
        }
    }
}
