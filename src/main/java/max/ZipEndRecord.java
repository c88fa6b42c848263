/*
 * Zip end-of-central-directory header: the signature is set on creation, and the other fields
 * start at zero.
 */
package max;

import net.lingala.zip4j.headers.HeaderSignature;
import net.lingala.zip4j.model.ZipHeader;

public class ZipEndRecord extends ZipHeader {
  public long centralDirectoryOffset;
  public int diskNumber;
  public int totalEntries;
  
  public ZipEndRecord() {
    setSignature(HeaderSignature.END_OF_CENTRAL_DIRECTORY);
  }
}
