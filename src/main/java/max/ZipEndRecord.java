package max;

import net.lingala.zip4j.headers.HeaderSignature;

public class ZipEndRecord extends BaseMapper {
  public long centralDirectoryOffset;
  public int diskNumber;
  public int totalEntries;
  
  public ZipEndRecord() {
    // Tagged with the end-of-central-directory signature; all fields start at zero.
    this.target = HeaderSignature.END_OF_CENTRAL_DIRECTORY;
  }
}
