/*
 * DNS record data made of entries, each written in list order as a 16-bit type, a 16-bit length
 * and then the raw data bytes.
 */
package max;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class ShortTripleListData extends DnsRecordBase {
    public final List<EncodedPayload> entries;

    public ShortTripleListData() {
        this(Collections.emptyList());
    }

    @Override
    public void writeTo(DataOutputStream dos) throws IOException {
        for (EncodedPayload encodedPayload : this.entries) {
            // writeShort keeps only the low 16 bits of each int.
            dos.writeShort(encodedPayload.type);
            dos.writeShort(encodedPayload.length);
            dos.write(encodedPayload.data);
        }
    }

    public ShortTripleListData(List<EncodedPayload> entries) {
        // Wraps the caller's list in an unmodifiable view, so this class cannot change it.
        this.entries = Collections.unmodifiableList(entries);
    }
}
