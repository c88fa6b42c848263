package max;

import java.io.File;

public interface FileStore {
    /**
     * A single shared DefaultFileStore, created when the interface is first loaded.
     */
    public static final FileStore DEFAULT = new DefaultFileStore();

    void delete(File file);

    boolean exists(File file);

    dg3 appendingSink(File file);

    long size(File file);

    hh3 source(File file);

    dg3 sink(File file);

    void rename(File file, File file2);

    void deleteContents(File file);
}
