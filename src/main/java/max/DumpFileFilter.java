/*
 * Accepts directory entries whose names end in .dmp, matched case-sensitively; the parent
 * directory is ignored.
 */
package max;

import com.microsoft.appcenter.crashes.Crashes;

import java.io.File;
import java.io.FilenameFilter;

public class DumpFileFilter implements FilenameFilter {

  public DumpFileFilter(Crashes crashes) {
  }

  @Override
  public boolean accept(File parent, String name) {
    return name.endsWith(".dmp");
  }
}
