/*
 * An abstraction over file operations that hands out okio Sinks and Sources per File. DEFAULT
 * holds OkHttp's system FileSystem, which is typed as FileSystem, not FileStore.
 */
package max;

import java.io.File;
import okhttp3.internal.io.FileSystem;
import okio.Sink;
import okio.Source;

public interface FileStore {
    public static final FileSystem DEFAULT = FileSystem.SYSTEM;

    void delete(File file);

    boolean exists(File file);

    Sink appendingSink(File file);

    long size(File file);

    Source source(File file);

    Sink sink(File file);

    void rename(File file, File file2);

    void deleteContents(File file);
}
