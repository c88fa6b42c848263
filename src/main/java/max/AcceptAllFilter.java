/*
 * Filename filter that accepts every file and name it is given, unconditionally.
 */
package max;

import java.io.File;
import java.io.FilenameFilter;

public final class AcceptAllFilter implements FilenameFilter {
    @Override // java.io.FilenameFilter
    public boolean accept(File file, String str) {
        return true;
    }
}
