/*
 * Holds a DNS DS record's data: a digest type code, a key algorithm byte, a key tag and the digest
 * bytes. The constructor also resolves the digest type code to a HashAlgorithms.Algorithm for
 * display. serialize writes the fields as fixed-width binary, and toString prints them
 * space-separated with the digest in hex.
 */
package max;

import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;

public class DsRecord extends DnsRecordBase {
    public final byte algorithm;
    public final byte[] digest;
    public final HashAlgorithms.Algorithm digestType;
    public final byte digestTypeCode;
    public final int keyTag;

    public DsRecord(byte digestType, byte algorithm, int keyTag, byte[] digest) {
        this.digestTypeCode = digestType;
        // Touches the enum so it is initialised before the lookup below.
        HashAlgorithms.Algorithm sha1 = HashAlgorithms.Algorithm.SHA1;
        // Only toString uses the resolved enum; serialize writes the raw byte kept in
        // digestTypeCode.
        this.digestType = (HashAlgorithms.Algorithm) HashAlgorithms.BY_CODE.get(Byte.valueOf(digestType));
        this.algorithm = algorithm;
        this.keyTag = keyTag;
        this.digest = digest;
    }

    @Override
    public void serialize(DataOutputStream dos) throws IOException {
        // Writes one byte each for digest type and algorithm, two bytes for keyTag (only its low
        // 16 bits), then a one-byte digest length (only its low 8 bits) and the digest itself.
        dos.writeByte(this.digestTypeCode);
        dos.writeByte(this.algorithm);
        dos.writeShort(this.keyTag);
        dos.writeByte(this.digest.length);
        dos.write(this.digest);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.digestType).append(' ').append(this.algorithm).append(' ').append(this.keyTag).append(' ');
        // An empty digest prints as "-" rather than a number.
        if (this.digest.length == 0) {
            sb.append('-');
        } else {
            // Signum 1 reads the bytes as an unsigned number, and leading zero bytes disappear in
            // the hex form; for example, bytes {0x00, 0x0A} become 10, then "a", then "A".
            sb.append(new BigInteger(1, this.digest).toString(16).toUpperCase());
        }
        return sb.toString();
    }
}
