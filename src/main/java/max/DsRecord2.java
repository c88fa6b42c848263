/*
 * A delegation-signer record holding the inherited key tag, algorithm, digest type and digest,
 * which reports its type as DS.
 */
package max;

import org.minidns.record.DelegatingDnssecRR;
import org.minidns.record.Record;

public class DsRecord2 extends DelegatingDnssecRR {

    public DsRecord2(int keyTag, byte algorithm, byte digestType, byte[] digest) {
        super(keyTag, algorithm, digestType, digest);
    }

    public Record.TYPE getType() {
        return Record.TYPE.DS;
    }
}
