package max;

/**
 * DS record; BaseDnsRecord holds every field, only the type differs.
 */
public class DsRecord2 extends BaseDnsRecord {

    public DsRecord2(int keyTag, byte algorithm, byte digestType, byte[] digest) {
        super(keyTag, algorithm, digestType, digest);
    }

    public DnsTypes.RecordType getType() {
        return DnsTypes.RecordType.DS;
    }
}
