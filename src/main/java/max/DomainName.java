/*
 * Declares an XMPP address that is also a CharSequence, comparable to other addresses and
 * serializable. It pairs is-tests such as isBareAddress with as-conversions into the jxmpp jid
 * types. It also exposes the local, domain and resource parts: get and require methods for the
 * local and resource names, and an OrEmpty getter for the resource.
 */
package max;

import java.io.Serializable;
import org.jxmpp.jid.FullJid;
import org.jxmpp.jid.BareJid;
import org.jxmpp.jid.DomainBareJid;
import org.jxmpp.jid.DomainFullJid;
import org.jxmpp.jid.parts.Localpart;
import org.jxmpp.jid.EntityJid;
import org.jxmpp.jid.parts.Resourcepart;
import org.jxmpp.jid.parts.Domainpart;
import org.jxmpp.jid.EntityBareJid;

public interface DomainName extends Comparable<DomainName>, CharSequence, Serializable {
    boolean isBareAddress();

    AddressPart asAddressPart();

    FullJid asFullAddress();

    boolean isFullAddress();

    boolean isEntityAddress();

    BareJid asBareAddress();

    DomainBareJid asServerAddress();

    boolean isServerAddress();

    DomainFullJid asServerFullAddress();

    Localpart getLocalName();

    EntityJid asEntityAddress();

    boolean hasResourceName();

    boolean encloses(AddressPart part);

    AddressPart toAddressPart();

    Resourcepart getResourceName();

    Resourcepart requireResourceName();

    Domainpart getDomain();

    AddressPart getAddressPart();

    boolean hasLocalName();

    boolean isServerFullAddress();

    Resourcepart getResourceNameOrEmpty();

    boolean isEntityFullAddress();

    EntityBareJid asEntityBareAddress();

    @Override
    String toString();

    Localpart requireLocalName();

    boolean equalsText(CharSequence text);

    String toRawString();
}
