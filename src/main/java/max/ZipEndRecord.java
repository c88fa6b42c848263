package max;

public class ZipEndRecord extends BaseMapper {
  public long centralDirectoryOffset;
  public int diskNumber;
  public int totalEntries;
  
  public ZipEndRecord() {
    // Tagged with the end-of-central-directory signature; all fields start at zero.
    this.target = ZipHeaderSignature.END_OF_CENTRAL_DIRECTORY;
  }
}
