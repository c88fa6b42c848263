/*
 * Builds a lookup result that carries the base result's question, answer and unverified reasons,
 * then reads the client's preferred IP version.
 */
package max;

public class PreferredIpVersionResolver extends LookupResult<RecordData> {
    public PreferredIpVersionResolver(LookupResult<RecordData> base, LookupContext raw, DnsResolver settings) throws org.minidns.b.d {
        super(base.question, base.answer, base.unverifiedReasons);
        settings.client.getPreferedIpVersion();
    }
}
