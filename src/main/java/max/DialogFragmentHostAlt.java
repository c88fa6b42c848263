/*
 * Record type that only carries a DNS target name for TargetRecord.
 */
package max;

import org.minidns.dnsname.DnsName;

public class DialogFragmentHostAlt extends TargetRecord {
    public DialogFragmentHostAlt(DnsName name) {
        super(name);
    }
}
