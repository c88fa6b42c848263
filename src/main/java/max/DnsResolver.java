/*
 * Runs typed DNS queries through a client. query looks up the record type for a record class,
 * builds a Question and passes it to sendQuery, which wraps the client's answer in a
 * ResolverResult. resolveChain rebuilds a name of at least three labels, queries SRV records for
 * it and wraps the answer in a PreferredIpVersionResolver together with this resolver.
 */
package max;

import java.io.IOException;
import java.util.HashMap;

import org.minidns.AbstractDnsClient;
import org.minidns.dnsname.DnsName;
import org.minidns.dnsmessage.Question;

public class DnsResolver
{
    public final AbstractDnsClient dnsClient;

    static {
        // The cache client is built when the class loads and is not kept.
        new DnsCacheClient(AbstractDnsClient.DEFAULT_CACHE);
    }

    public DnsResolver(final AbstractDnsClient dnsClient) {
        this.dnsClient = dnsClient;
    }

    public final <D extends DnsRecordBase> ResolverResult<D> query(final DnsName addr, final Class<D> type) throws IOException {
        // A class that is missing from BY_CLASS yields a null record type.
        final DnsTypes.RecordType dnsType = (DnsTypes.RecordType) ((HashMap) DnsTypes.RecordType.BY_CLASS).get(type);
        final Question question = new Question(addr, dnsType);
        return this.sendQuery(question);
    }

    public <D extends DnsRecordBase> ResolverResult<D> sendQuery(final Question q) throws IOException {
        final DnsQueryResult response = this.dnsClient.query(q);
        final ResolverResult<D> typed = new ResolverResult<D>(q, response, null);
        return typed;
    }

    /**
     * Splits off the last two labels of the name, appends them again to the remaining
     * labels and queries the rebuilt name.
     *
     * @param content the name to resolve; it needs at least three labels
     * @throws IOException On error
     */
    public PreferredIpVersionResolver resolveChain(final DnsName content) throws IOException {
        final int count = content.getLabelCount();
        // Names with fewer than three labels are rejected, so a two-label name throws
        // IllegalArgumentException.
        if (count < 3) {
            throw new IllegalArgumentException();
        }
        content.ensureLabels();
        // ensureLabels is called before each read of the labels array so that it is filled.
        final DnsLabel appLabel = content.labels[count - 1];
        content.ensureLabels();
        final DnsLabel proto = content.labels[count - 2];
        final DnsName lbind = content.stripToLabels(count - 2);
        final LabelPair labelPair = new LabelPair(appLabel, proto);
        final DnsLabel flag = (DnsLabel) labelPair.label;
        final DnsName root = DnsName.ROOT;
        lbind.ensureRawLabels();
        final DnsLabel[] labels = lbind.rawLabels;
        // The array holds every raw label plus two more. For example, two raw labels give a
        // four-slot array, with the pair's label in slot 2 and the last label in slot 3.
        final DnsLabel[] fqdn = new DnsLabel[labels.length + 2];
        System.arraycopy(labels, 0, fqdn, 0, labels.length);
        fqdn[lbind.rawLabels.length] = flag;
        fqdn[lbind.rawLabels.length + 1] = appLabel;
        // The rebuilt name is queried for SRV records.
        final ResolverResult<SrvRecord> srv = this.query(new DnsName(fqdn, true), SrvRecord.class);
        return new PreferredIpVersionResolver(srv, labelPair, this);
    }
}
