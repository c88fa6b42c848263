/*
 * Another TargetRecord subtype that just forwards its DNS name upward.
 */
package max;

import org.minidns.dnsname.DnsName;

public class DnsNameBase extends TargetRecord {
    public DnsNameBase(DnsName name) {
        super(name);
    }
}
