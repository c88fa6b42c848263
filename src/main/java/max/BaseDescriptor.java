/*
 * An abstract ValueWrapper built from a DNS message, reusing the parent's data.
 */
package max;

import org.minidns.dnsmessage.DnsMessage;

public abstract class BaseDescriptor extends ValueWrapper {
    public BaseDescriptor(DnsMessage index, ValueWrapper parent) {
        super(5, index, parent.data);
    }
}
